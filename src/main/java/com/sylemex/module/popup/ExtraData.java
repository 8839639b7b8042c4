package com.sylemex.module.popup;

/**
 * Up to five free values that ChkPopupNpromotion sends with the popup check (extra1..extra5).
 */
public class ExtraData {
	private String extra1, extra2, extra3, extra4, extra5;

	public String getExtra1() { return extra1; }
	public String getExtra2() { return extra2; }
	public String getExtra3() { return extra3; }
	public String getExtra4() { return extra4; }
	public String getExtra5() { return extra5; }
}
