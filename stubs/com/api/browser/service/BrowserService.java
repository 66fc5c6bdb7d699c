package com.api.browser.service;

/**
 * Stand-in for the OA platform's browser type base class (stubs/ only, not shipped).
 */
public class BrowserService {
}
