// Stand-in for the jallatix SDK's report message (AdMessage, absent): its parameters.
package com.jallatix.android;

import android.os.Bundle;

public class AdMessage {
  public final Bundle params = new Bundle();
}
