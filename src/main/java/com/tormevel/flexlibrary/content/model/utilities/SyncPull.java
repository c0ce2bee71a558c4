package com.tormevel.flexlibrary.content.model.utilities;

import com.tormevel.flexlibrary.content.model.Model_Base;

/**
 * Download exchange with the sync server: a Request names the type and the date to start
 * from; the SyncResponse carries one page of files, the next date and whether more remain.
 */
public class SyncPull extends Model_Base {

	public class Request extends Model_Base {
		String action="";
		String type="";
		Long updatedate;
		boolean newSync;
		int pid;
		int recordCount;
		String queueid="";

		public void setAction(String action) {

			this.action = action;
		}
		public void setType(String type) {

			this.type = type;
		}
		public Long getUpdatedate() {

			return updatedate;
		}
		public void setUpdatedate(Long updatedate) {

			this.updatedate = updatedate;
		}
		public void setNewSync(boolean newSync) {

			this.newSync = newSync;
		}
		/**
		 * After the reset answer (99053): asks again for every record, as a clean sync does.
		 * Returns false when this request already asked for every record, so the pull ends.
		 */
		public boolean askAgainForEveryRecord() {

			boolean again = updatedate != 1L;
			updatedate = 1L;
			newSync = true;
			return again;
		}
		public void setPid(int pid) {

			this.pid = pid;
		}
		public void setRecordCount(int recordCount) {

			this.recordCount = recordCount;
		}
		public String getQueueid() {

			return queueid;
		}
	}

	public static class Files extends Model_Base {
		String filename="";
		String data="";

		public String getFilename() {

			return filename;
		}
		public String getData() {

			return data;
		}
	}

	public static class SyncResponse extends Model_Base {
		int result;
		long updateTime;
		boolean more;
		Files[] files;

		public int getResult() {

			return result;
		}
		public long getUpdateTime() {

			return updateTime;
		}
		public boolean isMore() {

			return more;
		}
		public Files[] getFiles() {

			return files;
		}
	}
}
