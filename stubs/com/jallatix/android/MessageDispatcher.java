// Stand-in for the jallatix SDK's MessageDispatcher (absent), the report channel to the ad server. The server
// is not rebuilt: the last message is kept.
package com.jallatix.android;

public class MessageDispatcher {
  private static final MessageDispatcher instance = new MessageDispatcher();
  public int lastType;
  public AdMessage lastMessage;

  public static MessageDispatcher getInstance() {
    return instance;
  }

  public void dispatch(int type, AdMessage message) {
    lastType = type;
    lastMessage = message;
  }
}
