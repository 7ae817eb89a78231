/*
 * Holds one scheduled notification (ID, title, content, trigger time and repeat interval in
 * seconds) and converts it to and from a single text record whose fields are joined by "::".
 * Because the record is one string, the service can store a whole list of notifications as one
 * preference value.
 */
package com.zalrenia.base;

public class NotificationInfo {

	//提示信息结构体，标题、内容、显示时间、重复间隔（秒）
	private int _nID = 0;
	/**
	 * Absolute trigger time in epoch seconds; the service reads it directly and multiplies it by
	 * 1000 to compare it with the millisecond clock.
	 */
	public int _nTime = 0;
	public int _nRepeat = 0;
	private String	_sTitle = "";
	private String	_sContent = "";
	
	public void set(int nID, int nTime, int nRepeat, String sTitle, String sContent) {
		_nID = nID;
		_sTitle = sTitle;
		_sContent = sContent;
		_nTime = nTime;
		_nRepeat = nRepeat;
	}
	
	public String getTitle() {
		return _sTitle;
	}
	
	public String getContent() {
		return _sContent;
	}
	
	public int getID() {
		return _nID;
	}
	
	public String serialization() {
		return _nID+"::"+escape(_sTitle)+"::"+escape(_sContent)+"::"+_nTime+"::"+_nRepeat;
	}
	
	//标题、内容中的':'和'|'（字段与记录分隔符）转义保存
	private static String escape(String s) {
		// Percent is encoded first, so a literal "%3A" in the text survives a round trip as
		// "%253A"; unescape decodes "%25" last for the same reason.
		return String.valueOf(s).replace("%", "%25").replace(":", "%3A").replace("|", "%7C");
	}
	
	private static String unescape(String s) {
		return s.replace("%7C", "|").replace("%3A", ":").replace("%25", "%");
	}
	
	//返回是否解析成功（至少包含五个字段）
	public boolean deserialization(String serialized) {
		boolean parsed = true;
		// Fields after the fifth are ignored. If the time or repeat field is not a number, the
		// method returns false, but the fields assigned before it stay changed.
		String[] array = serialized.split("::");
		if (array.length >= 5) {
			try {
				_nID = Integer.parseInt(array[0]);
				_sTitle = unescape(array[1]);
				_sContent = unescape(array[2]);
				_nTime = Integer.parseInt(array[3]);
				_nRepeat = Integer.parseInt(array[4]);
			} catch (NumberFormatException e) {
				parsed = false;
			}
		} else {
			parsed = false;
		}
		return parsed;
	}
}
