package com.tormevel.flexlibrary.content.model.utilities;

import com.tormevel.flexlibrary.content.model.Model_Base;

/**
 * Upload exchange with the sync server: a Request carries the queued records as Files; the
 * Response answers each with its local id, the server's id and a result.
 */
public class SyncPush extends Model_Base {

	public class Request extends Model_Base {
		String action="";
		String type="";
		Files[] items;

		public void setAction(String action) {

			this.action = action;
		}
		public void setType(String type) {

			this.type = type;
		}
		public void setItems(Files[] items) {

			this.items = items;
		}
	}

	public class Files extends Model_Base {
		String data="";

		public void setData(String data) {

			this.data = data;
		}
	}

	public static class PushResult extends Model_Base {
		int localid;
		int serverId;
		int result;

		public int getLocalid() {

			return localid;
		}
		public int getServerId() {

			return serverId;
		}
		public int getResult() {

			return result;
		}
	}

	public static class Response extends Model_Base {
		int result;
		PushResult[] files;

		public int getResult() {

			return result;
		}
		public PushResult[] getFiles() {

			return files;
		}
	}
}
