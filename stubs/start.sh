#!/usr/bin/env bash
# Starts the app under its host, Robolectric: the catalogue stand-in server in-process, LoadingActivity,
# then MainActivity; prints the home screen (src/test/java/com/eltavo/audiobooks/AppStart.java).
cd "$(dirname "$0")/.." && mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
