package com.quararex.woa;

/**
 * The same log as Logger under the name some classes use.
 */
public class SdkLog extends Logger {
}
