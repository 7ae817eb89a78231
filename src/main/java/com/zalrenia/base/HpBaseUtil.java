/*
 * Two enums map names to fixed ints. APPSDK_ERROR holds login codes 1 to 4 and pay codes 50 to 53,
 * e.g. PAY_ERROR_ARGS is 50 + 3 = 53, plus 54 for undefined. Derived codes may use earlier
 * constants because enum constants are built in declaration order.
 */
package com.zalrenia.base;

public class HpBaseUtil {

	static public enum APPSDK_ERROR
	{
		ERROR_NONE(0),
		LOGIN_ERROR(1),
		LOGIN_ERROR_EXIST(LOGIN_ERROR.getValue() + 1),
		LOGIN_ERROR_PASSWORD(LOGIN_ERROR.getValue() + 2),
		LOGIN_ERROR_ARGS(LOGIN_ERROR.getValue() + 3),
		
		PAY_ERROR(50),
		PAY_ERROR_EXIST(PAY_ERROR.getValue()+1),
		PAY_ERROR_READY(PAY_ERROR.getValue()+2),
		PAY_ERROR_ARGS(PAY_ERROR.getValue()+3),		
		
		ERROR_UNDEFINED(54);
		
		private final int value;
		APPSDK_ERROR(int value)
		{
		    this.value = value;
		}
		public int getValue(){
		    return this.value;
		}
	}
	
	/**
	 * Holds a single platform code, 50.
	 */
	static public enum PLATFORM_NUM
	{
		TYPE_AQUICK(50);
		
		private final int value;
		PLATFORM_NUM(int value)
		{
		    this.value = value;
		}
		public int getValue(){
		    return this.value;
		}
	}	
	
}
