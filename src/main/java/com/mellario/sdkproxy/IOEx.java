/*
 * Stream and file copy helpers. Write pumps bytes between streams and ReadToEnd gathers text. Both
 * MoveTo overloads copy into a target file, leaving the source in place, and report success as a
 * boolean.
 */
package com.mellario.sdkproxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class IOEx{

	static public void Write(InputStream in,OutputStream out) throws IOException{
		// Copies 5120-byte chunks, writing only the buffLen bytes each read returned, until read
		// gives -1; neither stream is closed here.
		byte []buff = new byte[5120];
		while(true){
			int buffLen = in.read(buff, 0, buff.length);
			if(buffLen==-1)break;
			out.write(buff,0,buffLen);
		}
	}
	
	static public String ReadToEnd(InputStream io) throws IOException{
		BufferedReader reader = new BufferedReader(new InputStreamReader(io));
	    StringBuffer lines = new StringBuffer();
	    String line = null;
	    for (; (line = reader.readLine()) != null;)
		{
	    	// readLine strips line ends and none are added back, so lines a and b come back as ab.
	    	lines.append(line);
		}
	    return lines.toString();
	}
	
	/**
	 * Creates missing parent directories and overwrites the target. Once the target exists, both
	 * streams are closed, whether the copy succeeds or fails. Returns false on any exception.
	 */
	static public boolean MoveTo(InputStream in, File to){
		try{
			if(!to.exists()){
				if(!to.getParentFile().exists()){
					to.getParentFile().mkdirs();
				}
				to.createNewFile();
			}
			InputStream srcStream = in ;
			FileOutputStream tarStream = null;
			try {
				tarStream = new FileOutputStream(to);
				Write(srcStream, tarStream);
			} finally {
				srcStream.close();
				if (tarStream != null) tarStream.close();
			}
			return true;
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		return false;
	}
	
	static public boolean MoveTo(File src, File tar){
		// A matching path counts as done without copying, and a missing source gives false. No
		// parent directories are created here, so a missing parent ends in the catch and false.
		if(src.getPath().equals(tar.getPath()))return true;
		if(!src.exists())return false;
		
		try
		{
			if(!tar.exists()){
				tar.createNewFile();
			}
			FileInputStream srcStream = new FileInputStream(src);
			FileOutputStream tarStream = null;
			try {
				tarStream = new FileOutputStream(tar);
				Write(srcStream, tarStream);
			} finally {
				srcStream.close();
				if (tarStream != null) tarStream.close();
			}
			return true ;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return false;
	}
}
