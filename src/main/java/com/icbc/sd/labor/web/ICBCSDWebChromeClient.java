/*
 * Passes every console message straight to the platform WebChromeClient and adds no behaviour of
 * its own.
 */
package com.icbc.sd.labor.web;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * 基础的 WebChromeClient
 */
public class ICBCSDWebChromeClient extends WebChromeClient {

  @Override public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
    return super.onConsoleMessage(consoleMessage);
  }
}
