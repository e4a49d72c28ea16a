/*
 * Writes data to files under the root Contants.SD_PATH, mostly into its "image" and "head"
 * subdirectories, creating those directories on demand and replacing any existing file. Most
 * stream writers copy in 1024-byte chunks. Several of them also keep every byte read in memory and
 * return it. On an IOException they delete the partial file and return an empty array.
 * getFileAbPath walks a directory tree recursively and collects the absolute paths of ".bmp"
 * files.
 */
package com.telnolor.util;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.telnolor.conn.constant.Contants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
	private static final String TAG = FileUtil.class.getName();

	/**
	 * Both paths end with "/" so file names are appended directly. They are public and non-final
	 * and are read on each call, so reassigning one changes where later writes go.
	 */
	public static String IMAGE_SDPATH = Contants.SD_PATH+"/image/"; // 图片路径

	public static String CUSTOMFACE_PATH = Contants.SD_PATH+"/head/";

	private String SDPATH = Contants.SD_PATH + "/";

	/**
	 * The constructor sets SDPATH to the same value as its initializer; getSDPATH returns it with
	 * a trailing "/".
	 */
	public FileUtil(){
		SDPATH = Contants.SD_PATH + "/";
	}
	/**
	 * @return the sDPATH
	 */
	public String getSDPATH() {
		return SDPATH;
	}



	/***
	 * 在SD卡上创建文件夹
	 * 
	 * @param dirName
	 * @return  File
	 */
	public static File creatDir(String dirName) {
		// dirName is appended to SD_PATH with no separator added. The created directory is
		// returned only when it did not already exist, and an existing directory yields null. The
		// result of mkdirs is not checked.
		File dir = new File( Contants.SD_PATH+dirName);
		
		if (!dir.exists())    {
			dir.mkdirs();
			return dir;
		}
		return null;
	}

	/***
	 * 在SD卡上创建文件
	 * 
	 * @param fileName
	 * @return
	 * @throws java.io.IOException
	 */
	public static File creatFile(String fileName) throws IOException {
		// The File is returned whether it was just created or already existed. IOException from
		// createNewFile propagates to the caller.
		File file = new File( Contants.SD_PATH+fileName);  
		if (!file.exists()) {
			file.createNewFile();
		}
		return file;
	}

	/**
	 * 判断SD卡上的文件是否存在
	 */
	public boolean isExist(String fileName) {
		File file = new File( Contants.SD_PATH+fileName);
		return file.exists();
	}

	/**
	 * 将InputStream写入SD卡
	 * 
	 * @param dirName
	 * @param fileName
	 * @param input
	 * @return
	 */
	public static File writeToSDPATHFromInputFile(String dirName,
										 String fileName, InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			// creatDir's null return for an existing directory is ignored, so reuse is fine. The
			// file path is dirName + fileName, so dirName must end with a separator.
			creatDir(dirName);//在SD卡上创建文件夹
			file = creatFile(dirName + fileName);//在SD卡上创建文件
			output = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = input.read(buffer)) != -1) {
				output.write(buffer, 0, length);
			}
		} catch (Exception e) {
			// On any exception the partial file is deleted and null is returned. The input stream
			// is never closed here and stays the caller's to close.
			e.printStackTrace();
			if (file != null) {
				file.delete();
			}
			file = null;
		} finally {
			try {
				// output is still null if creating the directory or file failed, so it is only
				// closed when it was opened.
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return file;
	}


	public static void writeToSDFromInputVoid(String dirName, String fileName,InputStream input){
		// This path is not prefixed with SD_PATH, so dirName is used as given. When the file
		// already exists it is kept, and input is neither read nor closed.
		File file = new File(dirName+fileName);
		if (file.exists()) {
			return;
		}

		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int length = -1;
			// The loop stops when read returns 0 or less; with a 1024-byte buffer that happens
			// only at end of stream (-1).
			while ((length = input.read(buffer)) > 0) {
				fileOutputStream.write(buffer, 0, length);
			}

		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
		} finally {
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
				// Once past the existence check, input is closed on both success and failure.
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	/***
	 *  将byte[] 数组写入SD卡中
	 * @param fileName
	 * @param b
	 */
	public static void writeToSDFromArray(String fileName, byte[] b) {
		// The file always lands under IMAGE_SDPATH and replaces any existing one. IOExceptions are
		// swallowed, so the caller cannot tell whether the write succeeded.
		File dir = new File(IMAGE_SDPATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(IMAGE_SDPATH + fileName);
		FileOutputStream fos = null;
		try {
			if (file.exists()) {
				file.delete();
			}
			fos = new FileOutputStream(file);
			fos.write(b);
		} catch (IOException e) {

		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 将InputStream写入到本地文件
	 */
	public static byte[] writeToSDFromInputStream(String fileName,
										 InputStream input) {
		File dir = new File(IMAGE_SDPATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Each chunk goes to both the file and baos, so the returned array equals what was
		// written. For example, a 2500-byte stream takes reads of 1024, 1024 and 452 bytes.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		File file = null;
		FileOutputStream fos = null;

		file = new File(IMAGE_SDPATH + fileName);
		try {
			if (file.exists()) {
				file.delete();
			}
			fos = new FileOutputStream(file);
			byte[] b = new byte[1024];
			int len = 0;
			while ((len = input.read(b)) > 0) {
				fos.write(b, 0, len);
				baos.write(b,0,len);
			}
		} catch (IOException e) {
			// On failure baos is reset, so the method returns an empty array, never null. input is
			// closed in finally in every case.
			file.delete();
			baos.reset();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				input.close();
			} catch (IOException e) {
			}
		}
		return baos.toByteArray();
	}	


	/**将InputStream写入到本地文件*/
	public static byte[] writeToSelfHeadPathFromInputStream(String rfile,String fileName,
												   InputStream input) {
		File dir = new File(CUSTOMFACE_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		File file = null;
		FileOutputStream fos = null;

		// rfile is created one level deep with mkdir, but the output path is CUSTOMFACE_PATH +
		// fileName. fileName must therefore include rfile to land inside it, for example rfile
		// "123" with fileName "123/a.jpg".
		File dirUid = new File(CUSTOMFACE_PATH,rfile);
		if(!dirUid.exists()){
			dirUid.mkdir();
		}

		file = new File(CUSTOMFACE_PATH  + fileName);
		try {
			if (file.exists()) {
				file.delete();
			}
			fos = new FileOutputStream(file);
			byte[] b = new byte[1024];
			int len = 0;
			while ((len = input.read(b)) > 0) {
				fos.write(b, 0, len);
				baos.write(b,0,len);
			}
		} catch (IOException e) {
			file.delete();
			baos.reset();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				input.close();
			} catch (IOException e) {
			}
		}
		return baos.toByteArray();
	}	


	/**将InputStream写入到本地文件*/
	public static byte[] writeToHeadPathFromInputStream(String fileName,
												   InputStream input) {
		// Behaves like writeToSDFromInputStream, but writes into CUSTOMFACE_PATH instead of
		// IMAGE_SDPATH.
		File dir = new File(CUSTOMFACE_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		File file = null;
		FileOutputStream fos = null;

		file = new File(CUSTOMFACE_PATH  + fileName);
		try {
			if (file.exists()) {
				file.delete();
			}
			fos = new FileOutputStream(file);
			byte[] b = new byte[1024];
			int len = 0;
			while ((len = input.read(b)) > 0) {
				fos.write(b, 0, len);
				baos.write(b,0,len);
			}
		} catch (IOException e) {
			file.delete();
			baos.reset();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				input.close();
			} catch (IOException e) {
			}
		}
		return baos.toByteArray();
	}	

	public static void writeToHeadPathFromBitmap(String fileName,Bitmap bp) {
		File dir = new File(CUSTOMFACE_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The bitmap is encoded as JPEG at quality 100 in memory before the file is opened,
		// whatever extension fileName carries.
		bp.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		File file = null;
		FileOutputStream fos = null;

		file = new File(CUSTOMFACE_PATH  + fileName);
		try {
			if (file.exists()) {
				file.delete();
			}
			fos = new FileOutputStream(file);
			// Each toByteArray call makes a fresh copy of the buffer. Write errors are swallowed,
			// as in writeToSDFromArray.
			fos.write(baos.toByteArray(), 0, baos.toByteArray().length);
		} catch (IOException e) {
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
			}
		}
	}


	/**将InputStream写入到本地文件*/
	public static byte[] writeToCacheFromInputStream(String fileName,
												   InputStream input) {
		// Same steps and result as writeToSDFromInputStream, in the same IMAGE_SDPATH directory.
		File dir = new File(IMAGE_SDPATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		File file = null;
		FileOutputStream fos = null;

		file = new File(IMAGE_SDPATH  + fileName);
		try {
			if (file.exists()) {
				file.delete();
			}
			fos = new FileOutputStream(file);
			byte[] b = new byte[1024];
			int len = 0;
			while ((len = input.read(b)) > 0) {
				fos.write(b, 0, len);
				baos.write(b,0,len);
			}
		} catch (IOException e) {
			file.delete();
			baos.reset();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				input.close();
			} catch (IOException e) {
			}
		}
		return baos.toByteArray();
	}	



	public static List<String> getFileAbPath(File file){
		List<String> pathlist = new ArrayList<String>();
		try {
			File[] files = file.listFiles();
			// listFiles returns null for a non-directory or a missing path, and an empty list is
			// returned then.
			if (files == null) {
				return pathlist;
			}
			int len = files.length;
			if(len>0){
				for(int i=0 ;i<len;i++) {
					if(!files[i].isDirectory()){
						String name =	files[i].getName();
						// indexOf matches ".bmp" anywhere in the name and is case-sensitive. For
						// example, "a.bmp.tmp" is collected but "A.BMP" is not.
						int num = name.indexOf(".bmp");
						if(num > -1){
							pathlist.add(files[i].getAbsolutePath());
						}
					}else{
						// Subdirectories are searched depth-first, and their paths are added at
						// the point where the directory appears in the listing.
						List<String> subList = getFileAbPath(files[i]);
						if (subList != null) {
							pathlist.addAll(subList);
						}
					}
				}
			}

			return pathlist;
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		// null is reached only when Resources.NotFoundException is caught; every other outcome
		// returns a list, possibly empty.
		return null;
	}



}
