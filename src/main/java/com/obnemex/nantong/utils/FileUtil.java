/*
 * Deletes the file or empty directory at a path, and does nothing if nothing exists there.
 */
package com.obnemex.nantong.utils;

import android.util.Log;

import java.io.File;

public class FileUtil {

	
	public static void deleteFile(String mypath){
		  final File file = new File(mypath);
          if (!file.exists())
              return ;
          if (file.isFile())
          {
              file.delete();
              Log.i("info_","删除成功！");
          }
          Log.i("info_","删除成功！2");
          // This also runs for directories; File.delete removes a directory only when it is empty.
          file.delete();
	}
}
