/*
 * File helpers for external storage under Contants.SD_PATH: creating directories and files,
 * copying an InputStream into a file, and a recursive search that collects .bmp paths.
 * writeToSDPATHFromInputFile builds on creatDir and creatFile, so its names are relative to
 * SD_PATH, while writeToSDFromInputVoid uses its path as given.
 */
package com.telnolor.conn.util;

import android.content.res.Resources;

import com.telnolor.conn.constant.Contants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
	  
	private static String SDPATH = Contants.SD_PATH+"/initFile/";
	  public FileUtil()
	  {
	  } 
	  public String getSDPATH()
	  {
	       return SDPATH;
	  }  
	  public static String getDefaultSDPath(){
		  return SDPATH;
	  }
	  /** 
	   * 在SD卡上创建文件夹 
	   */ 
	  public static File creatDir(String dirName)
	  { 
	   // Returns the File only when the path did not exist before the call; an existing path
	   // yields null.
	   File dir = new File(Contants.SD_PATH + dirName); 
	   if(!dir.exists())
	   { 
		    dir.mkdirs(); 
			  return dir;
	   } 
	  return null;
	  }
	  
	  /** 
	   * 在SD卡上创建文件夹 
	   */ 
	  public static File creatDir(String path ,String dirName)
	  { 
	   // Same as the one-argument form, but the caller's base path replaces SD_PATH.
	   File dir = new File(path + dirName); 
	   if(!dir.exists())
	   { 
		    dir.mkdirs(); 
			  return dir;
	   } 
	  return null;
	  }

	  public static File creatFile(String fileName) throws IOException 
	 { 
     // Returns the File whether it already existed or was just created; a createNewFile failure
     // propagates as IOException.
     File file = new File(Contants.SD_PATH + fileName); 
     if(!file.exists())
     { 
         file.createNewFile();
     } 
	  return file;
	 }
	  
	  public boolean isExist(String fileName)
	  {
	    File file = new File(Contants.SD_PATH+fileName); 
	    return file.exists();
	  }

	  /** 
	   * 将一个InputStream里面的数据写入到SD卡中 
	   */ 
	  public static File writeToSDPATHFromInputFile(String dirName, String fileName, InputStream input)
	  { 
	   File file = null; 
	   OutputStream output = null; 
	   try
	   { 
	    creatDir(dirName); 
	    // dirName and fileName are joined with no separator, so dirName needs a trailing one.
	    file = creatFile(dirName + fileName); 
	    output = new FileOutputStream(file); 
	    byte buffer [] = new byte [1024]; //临时存放数据
	    int ret;
	    while((ret=input.read(buffer)) != -1)
	    { 
	     output.write(buffer, 0, ret); 
	    } 
	   } 
	   catch (Exception e)
	   { 
	    e.printStackTrace();
	   } 
	   finally
	   {  
	     if (output != null){
	     try{ 
	      output.close();
	     }catch(IOException e)
	     {
	    	 e.printStackTrace();
	     }
	     }
	   } 
	  // Errors are only printed. The result is null if creatFile failed, otherwise the File, which
	  // may be partly written. The input stream is left open for the caller to close.
	  return file;
	  }
	  /** 
	   * 将一个InputStream里面的数据写入到SD卡中 
	   */ 
	  public static void writeToSDFromInputVoid(String dirName, String fileName, InputStream input)
	  {  
	   // The path is not prefixed with SD_PATH and no parent directories are created; a missing
	   // directory ends in a printed FileNotFoundException.
	   File file = new File (dirName + fileName); 
	   OutputStream output = null; 
	   try { 
	    output = new FileOutputStream(file); 
	    byte buffer [] = new byte [1024]; //临时存放数据
	    int ret;
	    while ((ret=input.read(buffer)) > 0) { 
	      output.write(buffer , 0, ret); 
	    } 
	   } 
	   catch (IOException e) { 
	    e.printStackTrace();
	   } 
	   finally {  
	     if (output != null){
	     try{ 
	       output.close();
	      }catch(IOException e){
	    	  e.printStackTrace();
		     }
	     } 
	   } 
	  }

	  
		//遍历出所有的图片
		public static List<String> getFileAbPath(File f){
			 List<String> filesList = new ArrayList<String>();
				try{
					// listFiles returns null for something that is not a directory or cannot be
					// read. Such a path contributes no entries to the list.
					File[] files= f.listFiles();
				
					if(files != null && files.length>0){
					 for(int i=0;i<files.length;i++){
								if(!files[i].isDirectory()){
									//判断是否是.bmp
									if(files[i].getName().indexOf(".bmp")>-1){
										// Reached for any name containing ".bmp", with
										// case-sensitive matching: "a.bmp.bak" counts, but "A.BMP"
										// does not.
										filesList.add(files[i].getAbsolutePath());
									}
								}else{
									// The recursion returns null only when it caught
									// Resources.NotFoundException, so the check skips such
									// subtrees.
									List<String> subList = getFileAbPath(files[i]);
									if(subList != null){
										filesList.addAll(subList);
									}
								}
							}
					}
				}catch(Resources.NotFoundException e){
					e.printStackTrace();
					return null;
				}
				return filesList;
		}

}
