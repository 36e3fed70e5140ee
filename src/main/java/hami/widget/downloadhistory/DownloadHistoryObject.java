package hami.widget.downloadhistory;

import hami.utils.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Gson uses these field names as JSON keys. Renaming a field stops older history files from
 * filling it.
 */
public class DownloadHistoryObject {
    private static final String TAG = DownloadHistoryObject.class.getSimpleName() + " devtest";

    private String mFileName;
    private String mContainedFolder;
    private String mAbsolutePath;
    private String mShareProjectUrl;
    

    /**
     * Gson can build instances through this constructor when reading history.
     */
    public DownloadHistoryObject() {

    }
    
	public DownloadHistoryObject(String absolutePath, String shareProjectUrl) {
		this.mAbsolutePath = absolutePath;
		// The file name is never derived from the path. It stays "" unless set.
		this.mFileName = "";
		this.mContainedFolder = searchContainedFolderPath(absolutePath);
		this.mShareProjectUrl = shareProjectUrl;
	}
	
	/**
	 * fullPath must not be null. "/sdcard/dl/a.mp4" gives "/sdcard/dl", and a path with no slash
	 * gives "".
	 */
	public String searchContainedFolderPath(String fullPath) {
		String containedFolderPath = "";
		String regexFolderPath = "^(.*)/(.*).(.*)$";
		
        Pattern pattern = Pattern.compile(regexFolderPath);
        Matcher matcher = pattern.matcher(fullPath);

        if (matcher.find()) {
        	LogUtils.log(TAG ,matcher.group(0));
        	LogUtils.log(TAG ,"***" + matcher.group(1));
        	containedFolderPath = matcher.group(1);
        } else {
        	LogUtils.log(TAG ,"*** not found");
        }
        return containedFolderPath;
	}
	
	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return mFileName;
	}

	/**
	 * @return the containing folder path
	 */
	public String getContainedFolder() {
		return mContainedFolder;
	}

	/**
	 * @return the absolute path
	 */
	public String getAbsolutePath() {
		return mAbsolutePath;
	}

	/**
	 * @return the mShareProjectUrl
	 */
	public String getShareUrl() {
		return mShareProjectUrl;
	}

	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		this.mFileName = fileName;
	}

	/**
	 * @param filePath the containing folder path to set
	 */
	public void setContainedFolder(String filePath) {
		this.mContainedFolder = filePath;
	}

	/**
	 * @param absolutePath the absolutePath to set
	 */
	public void setAbsolutePath(String absolutePath) {
		this.mAbsolutePath = absolutePath;
	}

	/**
	 * @param shareProjectUrl the shareProjectUrl to set
	 */
	public void setShareUrl(String shareProjectUrl) {
		this.mShareProjectUrl = shareProjectUrl;
	}
	
}
