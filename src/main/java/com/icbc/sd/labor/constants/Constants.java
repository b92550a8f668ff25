package com.icbc.sd.labor;

/**
 * This class has no members, and being final it cannot be subclassed.
 */
public final class Constants2 {
}
