// Stand-in for StartApp's Ad (StartApp SDK, not served here).
package com.startapp.android.publish;

public class Ad {
}
