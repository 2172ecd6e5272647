/*
 * Errors always go to stderr. Info messages and exception traces are printed only when the
 * environment variable INTELINTERNALDEBUG equals "true" in any case, which is read once when the
 * class loads.
 */
package com.intel.dpcpp.compiler.utils;

public class Logger {

	//check environment variables INTELINTERNALDEBUG for advanced debug mode work.
	protected static boolean INTELDEBUG = false;
	static{
		String debug = System.getenv("INTELINTERNALDEBUG");
		if(debug != null && debug.equalsIgnoreCase("true")){
			INTELDEBUG = true;
		}
	}
	public static void error(String message){
		System.err.println(message);
	}
	
	public static void info(String message){
		if(INTELDEBUG)
			System.out.println(message);
	}
	
	public static void info(Exception e){
		if(INTELDEBUG)
			e.printStackTrace();
	}
}
