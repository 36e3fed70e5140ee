/*
 * Keeps a download history list in step with a JSON file, handing all file work to
 * DownloadHistoryGson, with the folder and file name fixed per instance. Reads come from a full
 * path given by the caller and drop entries whose file no longer exists. Adds and index removals
 * edit a list and rewrite the whole file at mFolderCache/mFileHistory. Arrays from storage become
 * ArrayLists for editing and arrays again for saving.
 */
package hami.widget.downloadhistory;

import hami.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DownloadHistoryHelper {

	private static final String TAG = DownloadHistoryHelper.class.getSimpleName() + " devtest";
	
	/**
	 * Folder relative to the external storage directory, and the file name inside it, used by
	 * every save.
	 */
	private String mFolderCache;
	private String mFileHistory;
	
	public DownloadHistoryHelper(String folderCache, String fileHistory) {
		mFolderCache = folderCache;
		mFileHistory = fileHistory;
	}
	
	/**
	 * The history is read from readPath but saved to mFolderCache/mFileHistory, so it only
	 * accumulates when readPath names that same file. Entries whose files are gone are dropped on
	 * the read, so each add also prunes them from the stored file. Returns the written path, or an
	 * empty string when the write failed.
	 */
	public String addNewDownloadToHistory(String readPath, String absolutePath, String shareProjectUrl) throws IOException {
    	DownloadHistoryObject downloadHistoryObject = new DownloadHistoryObject(absolutePath, shareProjectUrl);
    	DownloadHistoryObject[] oldData = getDownloadHistory(readPath);
    	List<DownloadHistoryObject> lstData = convertArrayToList(oldData);
    	// null means no readable history, so the list starts empty.
    	if (lstData == null) {
			lstData = new ArrayList<DownloadHistoryObject>(); 
		} else {
			// remove an existing entry with the same absolutePath
			removeObjFromList(lstData, absolutePath);
		}
    	// Appending after the removal moves a re-added path to the last position.
    	lstData.add(downloadHistoryObject);
    	
    	return saveDownloadHistory(convertListToArray(lstData), mFolderCache, mFileHistory);
    }
	
	/**
	 * Only the first match is removed. absolutePath must not be null.
	 */
	private void removeObjFromList(List<DownloadHistoryObject> lstData, String absolutePath) {
		if (lstData==null){
			return;
		}
		// Breaking right after remove keeps the enhanced for loop from stepping over the changed
		// list.
		for(DownloadHistoryObject item:lstData){
			if(absolutePath.equals(item.getAbsolutePath())){
				lstData.remove(item);
				break;
			}
		}
	}
	
	/**
	 * Edits only the given list; nothing is saved.
	 */
	public void removeDownloadFromHistory(List<DownloadHistoryObject> lstData, String absolutePath) {
		removeObjFromList(lstData, absolutePath);
	}
	
	public boolean removeDownloadFromHistory(DownloadHistoryObject[] data, int index) throws IOException {
		if (data == null) {
			LogUtils.log(TAG ,"null list");
		} else if (data.length == 0) {
			LogUtils.log(TAG ,"size() = 0");
		} else if (index < 0 || index > data.length - 1) {
			LogUtils.log(TAG ,"id out of range");
		} else {
			List<DownloadHistoryObject> lstData = convertArrayToList(data);
			if (lstData != null) {
				// Removes by object: the first element equal to the one at index goes, which is
				// that index unless the same instance appears earlier.
				lstData.remove(lstData.get(index));
				// The path returned by the save is not checked; true means the list was edited and
				// a save was attempted.
				saveDownloadHistory(convertListToArray(lstData), mFolderCache, mFileHistory);
				return true;
			}
		}
		return false;
	}
	
	private String saveDownloadHistory(DownloadHistoryObject[] histories, String customFolder, String fileName) throws IOException {
        DownloadHistoryGson downloadHistoryGson = new DownloadHistoryGson();
		return downloadHistoryGson.saveDownloadHistory(histories, customFolder, fileName);
    }
    
    public DownloadHistoryObject[] getDownloadHistory(String filePath) {
        DownloadHistoryGson downloadHistoryGson = new DownloadHistoryGson();
        return checkFileExists(downloadHistoryGson.readFromFile(filePath));
    }
    
    /**
     * Entries whose absolute path is null, missing on disk or failing the check are left out; the
     * file itself is not rewritten here.
     */
    private DownloadHistoryObject[] checkFileExists(DownloadHistoryObject[] data) {
    	if (data != null) {
			List<DownloadHistoryObject> lstData = new ArrayList<DownloadHistoryObject>();
			for (int i = 0; i < data.length; i++) {
				if (isExist(data[i].getAbsolutePath())) {
					lstData.add(data[i]);
				}
			}
			return convertListToArray(lstData);
		} else {
			return null;
		}
    }
    
    private static boolean isExist(String absolutePath) {
		boolean isExist = false;
		if (absolutePath != null) {
			try
			{ 
				LogUtils.logDetail(TAG, absolutePath);
				File myFile = new File(absolutePath); 
				isExist = myFile.exists(); 
			} 
		catch (Exception e) 
		{ 
			e.printStackTrace();
			} 
		}
		return isExist;
	}
    
    private static DownloadHistoryObject[] convertListToArray(List<DownloadHistoryObject> lstData) {
		if (lstData == null) {
			return null;
		}
		return lstData.toArray(new DownloadHistoryObject[lstData.size()]);
	}
    
    private static List<DownloadHistoryObject> convertArrayToList(DownloadHistoryObject[] arrData) {
		if (arrData == null) {
			return null;
		}
		List<DownloadHistoryObject> lstRet = new ArrayList<DownloadHistoryObject>();
		for (DownloadHistoryObject obj: arrData) {
			lstRet.add(obj);
		}
		return lstRet;
	}
}
