package com.sylemex.module.popup;

/**
 * Up to five free values that ChkPopupNpromotion sends with the popup check (extra1..extra5).
 */
public class ExtraData {
	private final String extra1, extra2, extra3, extra4, extra5;

	public ExtraData(String extra1, String extra2, String extra3, String extra4, String extra5) {
		this.extra1 = extra1;
		this.extra2 = extra2;
		this.extra3 = extra3;
		this.extra4 = extra4;
		this.extra5 = extra5;
	}

	public String getExtra1() { return extra1; }
	public String getExtra2() { return extra2; }
	public String getExtra3() { return extra3; }
	public String getExtra4() { return extra4; }
	public String getExtra5() { return extra5; }
}
