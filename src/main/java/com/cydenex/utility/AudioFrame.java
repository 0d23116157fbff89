package com.cydenex.utility;

/**
 * A received audio packet; SdCardPlayVideoActivitydb keeps a queue of them, emptied on start.
 */
public class AudioFrame {
}
