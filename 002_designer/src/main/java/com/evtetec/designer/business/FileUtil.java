/*
 * Lists image files of a web-application directory for the current Flex request, returning a map
 * per file with its URL under the context path and its file name. The no-argument and flag
 * variants build a path under the current skin's button image folder and pass it to
 * getFileList(String). isWithin keeps resolved paths from leaving their base directory.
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
 * 获得某一个目录下的文件列表
 * 
 */
public class FileUtil {
	private static volatile FileUtil singleClass = null;

    /**
     * 获得实例对象
     * @return 
     */
    public static FileUtil getInstance() {
        if (singleClass == null) {
            synchronized (FileUtil.class) {
                if (singleClass == null) {
                    singleClass = new FileUtil();
                }
            }
        }
        return singleClass;
    }
    private FileUtil() {
    }
    /**
     * 根据文件路径获得文件夹下面的所有图片文件
     * @return
     */
    public ArrayList getFileList(String skinspath){
        ArrayList result=new ArrayList();
        HttpServletRequest request =FlexContext.getHttpRequest();
        request.getSession().getServletContext().getRealPath("");
        String urlpath=request.getContextPath()+skinspath;

        // Starts from the servlet context's real path; on WebLogic this is replaced by the path of
        // the context's root resource URL.
        String filePath = request.getSession().getServletContext().getRealPath("");
        String serverInfo = request.getSession().getServletContext().getServerInfo();
        if(serverInfo.toLowerCase().contains("weblogic")){
        	try {
        		URL url = request.getSession().getServletContext().getResource("/");
				filePath = url.getPath();
		        if(System.getProperty("os.name").toLowerCase().indexOf("windows") != -1){
		            // Drops the leading slash of a URL path on Windows, e.g. "/C:/app/" becomes
		            // "C:/app/".
		            filePath = filePath.substring(1);
		        }
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
        	
        }
        // Backslashes are normalised so that filePath+skinspath joins with forward slashes.
        filePath = filePath.replaceAll("\\\\", "/");
        
        File file=new File(filePath+skinspath);
        // A missing directory, or one that resolves outside the application root, yields an empty
        // list.
        if(!file.exists() || !isWithin(new File(filePath), file)){
            return result;
        }
        File[] files=file.listFiles();
        
        for(int i=0;i<files.length;i++){
            if(files[i].isFile()){
                String filename=files[i].getName().toLowerCase();
                // Takes the text after the last dot, in lower case; a name without a dot is
                // compared whole.
                filename = filename.substring(filename.lastIndexOf(".")+1);//获得文件后缀名
                if(filename.equals("jpg")||filename.equals("gif")||filename.equals("png")||filename.equals("bmp")){
                    LinkedHashMap map = new LinkedHashMap();
                    // The URL is the context path plus skinspath plus the file name in its
                    // original case.
                    map.put("image", urlpath+files[i].getName());
                    map.put("name",files[i].getName());
                    result.add(map);
                }
            }
        }
        return result;
    }
    /**
     * 获得skins下面的缺省位置的images数据
     * @return
     */
    public ArrayList getFileList(){
    	HttpServletRequest request =FlexContext.getHttpRequest();
        String skinspath=ActionUtil.getStyle(request);
        String urlpath="/resource/skins/"+skinspath+"/css/img/button/";
        return getFileList(urlpath);
    }
    public ArrayList getFileListByFlag(String flag){
    	HttpServletRequest request =FlexContext.getHttpRequest();
        String skinspath=ActionUtil.getStyle(request);
        String urlpath="/resource/skins/"+skinspath+"/css/img/button/";
        String buttonPath = urlpath;
        // flag is checked after it is appended, so a flag such as "../x" that resolves outside the
        // button folder returns an empty list.
        urlpath+=flag+"/";
        if(!isWithin(new File(buttonPath), new File(urlpath))){
            return new ArrayList();
        }
        return getFileList(urlpath);
    }

    private static boolean isWithin(File base, File target){
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            if(targetPath.equals(basePath)){
                return true;
            }
            // Adding the separator stops a sibling like "/a/bc" from matching base "/a/b"; a
            // target equal to the base counts as within.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            // Paths that cannot be resolved are treated as outside.
            return false;
        }
    }
}
