/*
 * Parses a String array of command-line arguments against registered tags and exposes the parsed
 * values. initArg registers each tag with a CmdArg, CmdArgMulti or CmdArgSwitch and counts the
 * required ones. setArgs walks the arguments, routing each "-tag" to its object and each following
 * plain value to the last open non-switch tag. It returns 0 only when the number of required-tag
 * occurrences matches the required count; every failure prints the usage text and returns 1. The
 * constructor prints the version line.
 */
package com.cs.software.engine.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CommandLine {

	private static final int DEF_ERROR_CODE  	= -9119;

	private List<String>        values = null;

    private Map<String,CmdArgIntf>    tags   = null;

    private String              appName = null;

    private String              version = null;

    private int                 count = 0;

    private int                 reqCount = 0;

	public CommandLine(String anAppName,String aVersion){

		this.tags = new HashMap<String,CmdArgIntf>();

		this.appName = anAppName;

		this.version = aVersion;

		showVersion();

	}

	/**
	 * A count of 1 gives a single-value CmdArg, and any other count, including -1, gives a
	 * CmdArgMulti. Registering the same tag twice replaces its object but counts a required tag
	 * twice.
	 */
	public void initArg(String aTag,boolean aRequired,int aCount,Object aDefaultValue,String aDescription){

		CmdArgIntf obj;

		if(aCount == 1){

			obj = new CmdArg(aRequired,aCount,aDefaultValue,aDescription);

		}else{

			obj = new CmdArgMulti(aRequired,aCount,aDefaultValue,aDescription);

		}

		this.tags.put(aTag,obj);

		if(aRequired)reqCount++;

	}

	public void initArg(String aTag,boolean aRequired){

		this.tags.put(aTag,new CmdArgSwitch(aRequired,"Switch Argument"));

		if(aRequired)reqCount++;
	}

	public void initArg(String aTag,boolean aRequired,String aDesc){

		this.tags.put(aTag,new CmdArgSwitch(aRequired,aDesc));

		if(aRequired)reqCount++;
	}

	/**
	 * Older parser: it skips leading spaces, treats "?" or "@" at any position as help or version,
	 * and takes exactly the next argument as each non-switch tag's value; arguments without "-"
	 * are collected in values.
	 */
	public int setArgsOld(String[] args){

		CmdArgIntf ca = null;

		int err = 0;

		count = 0;

		for(int i=0;i<args.length;i++){

			int x = 0;

			String tmp = args[i];

			while(tmp.charAt(x) == ' ')x++;

			ca = null;

			if(tmp.charAt(x) == '?'){

				return(this.showUsage());

			}

			if(tmp.charAt(x) == '@'){

				return(this.showVersion());

			}

			if(tmp.charAt(x) == '-'){

				x++;

				ca = tags.get(tmp.substring(x));

				if(ca == null){

					return(this.showUsage());

				}

				if(ca.isRequired())count++;

				// A switch takes no value; any other tag takes the next argument, which must be there.
				if(!ca.isSwitch())i++;

				// The index has already moved past the tag, so reaching args.length means the tag
				// came last with no value.
				if(i == args.length){

					return(this.showUsage());

				}

			}else{

				if(values == null)values = new ArrayList<String>();

				values.add(tmp);
			}

			if(ca != null){

				if(ca.isSwitch()){

					err = ca.setValueSwitch(true);

				}else{

					err = ca.setValue(args[i]);

				}

			}

			if(err != 0){

				return(this.showUsage());

			}

		}

		if(count != reqCount){

			return(this.showUsage());

		}

		return(0);

	}

	public int setArgs(String[] args){

		return setArgs(args,false);

	}

	/**
	 * Prints each argument as [i][value] before parsing. A non-switch tag stays open in ca so that
	 * following plain values attach to it. A single-count tag closes after one value, while a
	 * multi tag keeps taking values until the next "-tag" or until setValue refuses.
	 */
	public int setArgs(String[] args, boolean showError){

		CmdArgIntf ca = null;

		int err = 0;

		count = 0;

		if(args != null){

			for(int i=0;i<args.length;i++){

				System.out.print(new StringBuilder("[").append(i).append("][").append(args[i]).append("]").toString());

			}

			System.out.print("\n");

		}

		for(int i=0;i<args.length;i++){

			if(args[i] == null){

				return(this.showUsage());

			}

			String tmp = args[i].trim();

			if(tmp.equals("")){

				if(showError){
					System.err.println(new StringBuilder("Argument is null string ").append(i).toString());
				}

				return(this.showUsage());

			}

			// "?" and "@" act only as the first argument; at later positions they are handled as
			// plain values.
			if(i == 0){

				if(tmp.charAt(0) == '?'){

					return(this.showUsage());

				}

				if(tmp.charAt(0) == '@'){

					return(this.showVersion());

				}

			}


			if(tmp.charAt(0) == '-'){

				ca = tags.get(tmp.substring(1));

				if(ca == null){

					if(showError){
						System.err.println(new StringBuilder("Argument is invalid '").append(tmp).append("'").toString());
						System.err.println(new StringBuilder(" Valid tags are ").append(tags).toString());
					}

					return(this.showUsage());

				}

				// Occurrences are counted, so a required tag given twice adds 2 and fails the
				// final equality check.
				if(ca.isRequired())count++;

				if(ca.isSwitch()){

					err = ca.setValueSwitch(true);

					ca = null;

				}
			}else{

				// A plain value with no open tag is rejected, such as a second value after a
				// single-count tag.
				if(ca == null){

					System.err.println(new StringBuilder("Expected an argument, not a value ").append(i).append(" '").append(tmp).append("'").toString());

					return(this.showUsage());

				}

				err = ca.setValue(tmp);

				// This local shadows the field count, so the field used in the final check is not
				// changed here.
				int count = ca.getMaxCount();

				if(count == 1){

					ca = null;

				}

			}

			if(err != 0){

				System.err.println(new StringBuilder("Error processing argument ").append(i).append(" '").append(tmp).append("'").toString());

				return(this.showUsage());

			}

		}

		// With only -arg required, the arguments "-arg x -v" give count 1, which equals reqCount
		// 1, so the method returns 0.
		if(count != reqCount){

			System.err.println(new StringBuilder("Argument count ").append(count).append(" not equal required count ").append(reqCount).toString());

			return(this.showUsage());

		}

		return(0);

    }

	/**
	 * Positional values are stored under the empty tag, and this reads the value at the given
	 * index from that argument.
	 */
	public String getParam(int anArgNumber){

		CmdArgIntf ca = tags.get("");

		if(ca == null)return("");

		return(ca.getValue(anArgNumber));
	}

	public String getParam(String aTag){

		CmdArgIntf ca = tags.get(aTag);

		if(ca == null)return("");

		return(ca.getValue());
	}

	public int getParamCount(String aTag){

		CmdArgIntf ca = tags.get(aTag);

		if(ca == null)return(0);

		return(ca.getCount());
	}

	public boolean getParamSwitch(String aTag){

		CmdArgIntf ca = tags.get(aTag);

		if(ca == null)return(false);

		return(ca.getValueSwitch());

	}

	public CmdArgIntf getCmdArg(String aTag){

		return(tags.get(aTag));

	}

	public int showVersion(){

		 System.out.println(new StringBuilder(String.valueOf(this.appName)).append(" Version: ").append(this.version).toString());

		 return(1);
	}

	/**
	 * Named tags print one per line, and empty-tag arguments print together on the last line, in
	 * HashMap iteration order rather than registration order. Returning 1 lets callers pass the
	 * result on as a failure code.
	 */
	public int showUsage(){

		 System.out.println(new StringBuilder("USAGE: java ").append(this.appName).toString());

		 System.out.println("             ? {Show Help}");

		 System.out.println("             @ {Show Version}");

		 int count = 0;

		 Iterator<String> it = tags.keySet().iterator();

		 while(it.hasNext()){

			 String tmp = it.next();

			 CmdArgIntf ca = tags.get(tmp);

			 if(!tmp.equals("")){

				 System.out.println(new StringBuilder("             ").append(ca.printArg(tmp)).toString());

			 }else{

				 if(count == 0){

                       count++;

                       System.out.print(new StringBuilder("   ").append(ca.printArg(tmp)).toString());

                    }else{

                       System.out.print(new StringBuilder(" ").append(ca.printArg(tmp)).toString());

                    }

			 }

		 }

		 System.out.println("");

		 return(1);

	}

	/**
	 * The fourth array element is null, so setArgs handles "-arg test" and "-switch" and then
	 * stops at index 3 by printing usage.
	 */
	public static void main(String[] args){

		CommandLine cl = new CommandLine("Test","1.0");

		cl.initArg("switch",false,"Testing Switch");

		cl.initArg("arg",true,1,"ddd","Test Arg");

		String[] t = new String[4];

		t[2] = "-switch";

		t[0] = "-arg";
		t[1] = "test";

		t[3] = null;


		cl.setArgs(t);

	}

	/**
	 *
	 * getDefError returns the default error
	 *
	 * @return int
	 */
	public int getDefError(){
		return DEF_ERROR_CODE;
	}

}
