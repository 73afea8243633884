package com.eltavo.audiobooks;
import org.junit.Test;
public class SmokeTest extends HostTestBase {
	@Test public void opens() { MainActivity m = startApp(); org.junit.Assert.assertNotNull(m); }
}
