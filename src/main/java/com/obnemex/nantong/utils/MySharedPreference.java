/*
 * Persists the logged-in user's profile and a set of integer counters in private SharedPreferences
 * files. All profile strings live in the file named by Tokename. AddUerInformation writes them
 * together, AddUserImag and AddUerChange update them one at a time, the string Get* methods read
 * them back and CleanUserInformation removes them. Each counter has its own file, written by a
 * Create method and read by a matching Get method that returns -1 when nothing was stored.
 */
package com.obnemex.nantong.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPreference {
  
	/**
	 * Tokename names the profile file; it is static and not final, so reassigning it makes every
	 * profile reader and writer switch to a different file.
	 */
	public static String Tokename="lockct";
    /**
     * JIFEN, SeShou, Saicheng and ZhanDui name the files of four counters whose keys are fixed
     * literals inside their methods.
     */
    public static String JIFEN="myjifen";
    public static String SeShou="seshou";
    public static String Saicheng="mysecheng";
    public static String ZhanDui="myyixiandui";
    
    /**
     * From here down, each constant names a counter file and is also reused as that counter's key
     * inside the file.
     */
    public static String HotShuaxin="hotshuxin";
    public static String Caiqiu="caiqiu";
    public static String Fuli="fuli";
    public static String QiuMi="qiumi";
    
    public static String Image="imgae";
    public static String Voide="voide";
    public static String Banben="banben";
	
	//用户信息
	public static String GetToken(Context context){
		
		// Every profile getter returns an empty string when its key is absent, including after
		// CleanUserInformation, so callers cannot tell a cleared value from one stored as empty.
		SharedPreferences sharedPreferences=context.getSharedPreferences(Tokename, Context.MODE_PRIVATE);
		return sharedPreferences.getString("token", "");
	}
	public static String GetMobile(Context context){
		
		SharedPreferences sharedPreferences=context.getSharedPreferences(Tokename, Context.MODE_PRIVATE);
		return sharedPreferences.getString("mobile", "");
	}
	
	public static String GetPossword(Context context){
		
		SharedPreferences sharedPreferences=context.getSharedPreferences(Tokename, Context.MODE_PRIVATE);
		return sharedPreferences.getString("possword", "");
	}
	
	public static String GetUserimg(Context context){
		
		SharedPreferences sharedPreferences=context.getSharedPreferences(Tokename, Context.MODE_PRIVATE);
		return sharedPreferences.getString("userimg", "");
	}
	
	//球米
	public static String GetQiumi(Context context){
		
		SharedPreferences sharedPreferences=context.getSharedPreferences(Tokename, Context.MODE_PRIVATE);
		return sharedPreferences.getString("qiumi", "");
	}
	
	
    public static String Getlevel(Context context){
		
		SharedPreferences sharedPreferences=context.getSharedPreferences(Tokename, Context.MODE_PRIVATE);
		return sharedPreferences.getString("level", "");
	}
    
    public static String GetMoney(Context context){
		
		SharedPreferences sharedPreferences=context.getSharedPreferences(Tokename, Context.MODE_PRIVATE);
		return sharedPreferences.getString("money", "");
	}
    
    //昵称
    
    public static String GetNickname(Context context){
		
		SharedPreferences sharedPreferences=context.getSharedPreferences(Tokename, Context.MODE_PRIVATE);
		// The key is spelled nacename here and must stay identical to the one used by
		// AddUerInformation, AddUerChange and CleanUserInformation.
		return sharedPreferences.getString("nacename", "");
	}
    //姓名
    
    public static String GetUsername(Context context){
		
		SharedPreferences sharedPreferences=context.getSharedPreferences(Tokename, Context.MODE_PRIVATE);
		return sharedPreferences.getString("username", "");
	}
    
	
	/**
	 * Writes eight profile keys (everything except userimg) through one editor and one synchronous
	 * commit, so they are saved together; the boolean is commit's success flag.
	 */
	public static boolean AddUerInformation(Context context,String nickname,String mobile,String possword,String token,String qiumi, String mylevel,String money,String name){
		
		SharedPreferences sharedPreferences=context.getSharedPreferences(Tokename, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor=sharedPreferences.edit();
		
		editor.putString("mobile", mobile);
		editor.putString("possword", "");
		editor.putString("nacename", nickname);
    	editor.putString("token", token);
    	editor.putString("qiumi", qiumi);
        editor.putString("level", mylevel);
        editor.putString("money", money);
        editor.putString("username", name);
    	return  editor.commit();
	}
	
	
	/**
	 * Touches only the userimg key and leaves the rest of the profile as it is; returns commit's
	 * result.
	 */
	public static boolean AddUserImag(Context context,String userimg){
		
		SharedPreferences sharedPreferences=context.getSharedPreferences(Tokename, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor=sharedPreferences.edit();
		
		editor.putString("userimg", userimg);
    	return  editor.commit();
	}
	
	//退出
	public static boolean CleanUserInformation(Context context){
		// Removes the same nine keys the writers above set, userimg included, rather than clearing
		// the whole file, so any other key in it survives.
		SharedPreferences sharedPreferences=context.getSharedPreferences(Tokename, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.remove("mobile");
		editor.remove("possword");
		editor.remove("userimg");
		editor.remove("token");
		editor.remove("qiumi");
		editor.remove("level");
		editor.remove("money");
		editor.remove("nacename");
		editor.remove("username");
		return  editor.commit();
	}
	//修改昵称
	
	public static boolean AddUerChange(Context context,String nickname){
		
		SharedPreferences sharedPreferences=context.getSharedPreferences(Tokename, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor=sharedPreferences.edit();
		
    	editor.putString("nacename", nickname);
    	return  editor.commit();
	
	}
	
	
	/**
	 * Stores jifen and ignores commit's result; the returned empty string carries no information.
	 */
	public static String CreateJiFen(Context context,int jifen){
		
		 SharedPreferences sharedPreferences=context.getSharedPreferences(JIFEN, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor=sharedPreferences.edit();
		 editor.putInt("jifen", jifen);
		 // commit writes synchronously, so the value is on disk before the method returns.
		 editor.commit();
		 return "";
   	}
	
   public static int GetJifen(Context context){
	    SharedPreferences sharedPreferences=context.getSharedPreferences(JIFEN, Context.MODE_PRIVATE);
	    // -1 is the default for a missing key, so a caller sees -1 both before the first
	    // CreateJiFen and when -1 itself was stored.
	    return sharedPreferences.getInt("jifen", -1);
   }
   
   /**
    * Same pattern as CreateJiFen, on the SeShou file with the literal key seshou.
    */
   public static String CreateSeshou(Context context,int seshou){
		
		 SharedPreferences sharedPreferences=context.getSharedPreferences(SeShou, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor=sharedPreferences.edit();
		 editor.putInt("seshou", seshou);
		 editor.commit();
		 return "";
  	}
	
	
	public static int GetSESHOU(Context context){
	     SharedPreferences sharedPreferences=context.getSharedPreferences(SeShou, Context.MODE_PRIVATE);
	     return sharedPreferences.getInt("seshou", -1);
    }
	
	/**
	 * Stores under key secheng in the Saicheng file; GetSeCheng reads the same key.
	 */
	public static String CreateSeCheng(Context context,int secheng){
		
		 SharedPreferences sharedPreferences=context.getSharedPreferences(Saicheng, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor=sharedPreferences.edit();
		 editor.putInt("secheng", secheng);
		 editor.commit();
		 return "";
  	}
	
	
	public static int GetSeCheng(Context context){
	     SharedPreferences sharedPreferences=context.getSharedPreferences(Saicheng, Context.MODE_PRIVATE);
	     return sharedPreferences.getInt("secheng", -1);
    }
	
	/**
	 * The parameter is named secheng, but the value goes under key zhandui in the ZhanDui file,
	 * which GetZhanDui reads.
	 */
	public static String CreateZhanDui(Context context,int secheng){
		
		 SharedPreferences sharedPreferences=context.getSharedPreferences(ZhanDui, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor=sharedPreferences.edit();
		 editor.putInt("zhandui", secheng);
		 editor.commit();
		 return "";
  	}
	public static int GetZhanDui(Context context){
	     SharedPreferences sharedPreferences=context.getSharedPreferences(ZhanDui, Context.MODE_PRIVATE);
	     return sharedPreferences.getInt("zhandui", -1);
    }
	
	
	/**
	 * Here the constant HotShuaxin is both the file name and the key, so changing the constant
	 * changes both at once and leaves any stored value behind.
	 */
	public static String HotShuaxinCreate(Context context,int shuaxin){
		
		 SharedPreferences sharedPreferences=context.getSharedPreferences(HotShuaxin, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor=sharedPreferences.edit();
		 editor.putInt(HotShuaxin, shuaxin);
		 editor.commit();
		 return "";
  	}
	
	
	public static int GetHotShuaxin(Context context){
	     SharedPreferences sharedPreferences=context.getSharedPreferences(HotShuaxin, Context.MODE_PRIVATE);
	     // Returns -1 until HotShuaxinCreate has committed a value.
	     return sharedPreferences.getInt(HotShuaxin, -1);
  }
	
	/**
	 * Caiqiu, Fuli and QiuMi repeat the HotShuaxin pattern: one file per counter, the constant as
	 * key, and -1 when unset.
	 */
	public static String CaiqiuCreate(Context context,int shuaxin){
		
		 SharedPreferences sharedPreferences=context.getSharedPreferences(Caiqiu, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor=sharedPreferences.edit();
		 editor.putInt(Caiqiu, shuaxin);
		 editor.commit();
		 return "";
	}


	public static int GetCaiqiu(Context context){
	     SharedPreferences sharedPreferences=context.getSharedPreferences(Caiqiu, Context.MODE_PRIVATE);
	     return sharedPreferences.getInt(Caiqiu, -1);
	}
	
	
	public static String FuliCreate(Context context,int shuaxin){
		
		 SharedPreferences sharedPreferences=context.getSharedPreferences(Fuli, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor=sharedPreferences.edit();
		 editor.putInt(Fuli, shuaxin);
		 editor.commit();
		 return "";
	}


	public static int GetFuli(Context context){
	     SharedPreferences sharedPreferences=context.getSharedPreferences(Fuli, Context.MODE_PRIVATE);
	     return sharedPreferences.getInt(Fuli, -1);
	}
	
	/**
	 * This is an int stored under key qiumi in its own file and read by GetQiuMi; it is separate
	 * from the qiumi string in the profile file, which GetQiumi reads.
	 */
	public static String QiuMiCreate(Context context,int shuaxin){
		
		 SharedPreferences sharedPreferences=context.getSharedPreferences(QiuMi, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor=sharedPreferences.edit();
		 editor.putInt(QiuMi, shuaxin);
		 editor.commit();
		 return "";
	}


	public static int GetQiuMi(Context context){
	     SharedPreferences sharedPreferences=context.getSharedPreferences(QiuMi, Context.MODE_PRIVATE);
	     return sharedPreferences.getInt(QiuMi, -1);
	}
	
	/**
	 * The int parameter is named jifen but is stored in the Image file under the key held by
	 * Image.
	 */
	public static String ImageCreate(Context context,int jifen){
		
		SharedPreferences sharedPreferences=context.getSharedPreferences(Image, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putInt(Image, jifen);
		editor.commit();
		return "";
   }
	
	public static int GetImage(Context context){
	    SharedPreferences sharedPreferences=context.getSharedPreferences(Image, Context.MODE_PRIVATE);
	    return sharedPreferences.getInt(Image, -1);
  }

	
		/**
		 * VoideCreate and BanbenCreate follow the same pattern as ImageCreate, each on its own
		 * file.
		 */
		public static String VoideCreate(Context context,int jifen){
			
			SharedPreferences sharedPreferences=context.getSharedPreferences(Voide, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=sharedPreferences.edit();
			editor.putInt(Voide, jifen);
			editor.commit();
			return "";
	   }
		
		public static int GetVoide(Context context){
		    SharedPreferences sharedPreferences=context.getSharedPreferences(Voide, Context.MODE_PRIVATE);
		    return sharedPreferences.getInt(Voide, -1);
	  }
		
		public static String BanbenCreate(Context context,int jifen){
			
			SharedPreferences sharedPreferences=context.getSharedPreferences(Banben, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=sharedPreferences.edit();
			editor.putInt(Banben, jifen);
			editor.commit();
			return "";
	   }
		
		public static int GetBanben(Context context){
		    SharedPreferences sharedPreferences=context.getSharedPreferences(Banben, Context.MODE_PRIVATE);
		    // Returns -1 if BanbenCreate has never committed a value.
		    return sharedPreferences.getInt(Banben, -1);
	  }
}
