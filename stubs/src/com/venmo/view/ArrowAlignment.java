// Stand-in for the TooltipView library, which cannot be had: where the tooltip's arrow sits.
package com.venmo.view;

public enum ArrowAlignment {
	START, CENTER, END
}
