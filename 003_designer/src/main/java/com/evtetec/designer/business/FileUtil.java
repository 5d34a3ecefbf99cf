/*
 * Lists image files in a directory under the web application root, for the designer's button image
 * pickers. getFileList(path) resolves the application's disk root, using a WebLogic-specific
 * lookup where needed. It checks that the target stays inside that root, then returns a name and
 * URL map for each image. The no-argument and flag variants build the path from the user's skin
 * style via ActionUtil.getStyle.
 */
package com.evtetec.designer.business;

import flex.messaging.FlexContext;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * 文件处理类
 */
public class FileUtil {
	/**
	 * 单例实例
	 */
	private static volatile FileUtil singleClass=null;

	/**
	 * 单例调用方法
	 * @return
	 */
	public static FileUtil getInstance(){
		// Double-checked locking on a volatile field, so only one instance is created.
		if(singleClass==null){
			synchronized (FileUtil.class) {
				if(singleClass==null){
					singleClass =new FileUtil();
				}
			}
		}

		return singleClass;

	}

	/**
	 * 单例构造函数
	 */
	private FileUtil(){

	}
	
	/**得到目录下的图片文件列表
	 * 
	 * @param skinspath
	 * @return
	 */
	public ArrayList getFileList(String skinspath){
		ArrayList result=new ArrayList();
	
		HttpServletRequest request=FlexContext.getHttpRequest();
		String filePath=request.getSession().getServletContext().getRealPath("");
		String urlpath=request.getContextPath()+skinspath;
		filePath= request.getSession().getServletContext().getRealPath("");
		String serverInfo=request.getSession().getServletContext().getServerInfo();
		// On WebLogic the root comes from getResource("/") instead. On Windows the leading slash
		// of the URL path is removed, so "/C:/app/" becomes "C:/app/".
		if(serverInfo.toLowerCase().contains("weblogic")){
			try {
				URL url=request.getSession().getServletContext().getResource("/");
				filePath=url.getPath();
				if(System.getProperty("os.name").toLowerCase().indexOf("windows")!=-1){
					filePath=filePath.substring(1);
				}
				
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
	
		// Backslashes are turned into forward slashes so the root joins correctly with the
		// forward-slash path.
		filePath=filePath.replaceAll("\\\\", "/");
		File file =new File(filePath+skinspath);
		// A path that resolves outside the application root, for example through "..", returns an
		// empty list instead of a listing.
		if(!isWithin(new File(filePath), file)){
			return result;
		}
		if(file.exists()){
			File[] files = file.listFiles();
			for(int i=0;i<files.length;i++){
				if(files[i].isFile()){
					String filename = files[i].getName().toLowerCase();
					// Takes the lowercased text after the last dot, so "Logo.PNG" gives "png". A
					// name with no dot is compared as a whole.
					filename = filename.substring(filename.lastIndexOf(".")+1);
					if(filename.equals("jpg")||filename.equals("gif")
							||filename.equals("png")||filename.equals("bmp")){
						LinkedHashMap map = new LinkedHashMap();
						// The image URL is the context path plus the requested path plus the
						// original file name.
						map.put("image", urlpath+files[i].getName());
						map.put("name", files[i].getName());
						result.add(map);
					}
				}
			}
		}
		
		return result;
	}
	
	/**判断目标路径是否位于基础目录之内
	 * 
	 * @param base
	 * @param target
	 * @return
	 */
	private static boolean isWithin(File base, File target){
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			// A trailing separator is added so that a sibling such as /app2 is not treated as
			// inside /app. The canonical form resolves ".." and links first.
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.equals(basePath) || targetPath.startsWith(prefix);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside the root.
			return false;
		}
	}
	
	public ArrayList getFileList(){
		HttpServletRequest request=FlexContext.getHttpRequest();
		String skinspath=ActionUtil.getStyle(request);
		// Lists the button images of the current user's skin style.
		String urlpath="/resource/skins/"+skinspath+"/css/img/button/";
		return getFileList(urlpath);
	}
	
	/**得到按钮图片目录下指定子目录的图片文件列表
	 * 
	 * @param flag
	 * @return
	 */
	public ArrayList getFileListByFlag(String flag){
		
		HttpServletRequest request=FlexContext.getHttpRequest();
		String skinspath=ActionUtil.getStyle(request);
		String urlpath="/resource/skins/"+skinspath+"/css/img/button/";
		// The flag names a subdirectory of the button image directory; any flag that climbs out of
		// the root is rejected by isWithin.
		urlpath=urlpath+flag+"/";
		return getFileList(urlpath);
	}

}
