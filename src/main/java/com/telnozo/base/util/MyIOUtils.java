/*
 * Defines a checked exception hierarchy under IOException that splits failures into reads and
 * writes, with writes further split by internal or external storage and by full storage. Callers
 * can catch at any level: catching IOWriteException also catches every storage-write and
 * storage-full exception, and catching IOReadException also catches HTTP response read failures.
 * Only the write branch logs, and only when built with a cause.
 */
package com.telnozo.base.util;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.IOException;

public class MyIOUtils {
	/**
	 * 网络读取异常
	 */
	public static class IOReadException extends IOException{
		/**
		 * Each nested class declares its own fixed value of 1 for serialization compatibility.
		 */
		private static final long serialVersionUID = 1L;
		public IOReadException() {
			super();
		}
		/**
		 * Suppresses the lint API-level check for the IOException(Throwable) constructor called
		 * below.
		 */
		@SuppressLint("NewApi")
        public IOReadException(Throwable throwable) {
			super(throwable);
		}
	}
	/**
	 * 写文件异常
	 */
	public static class IOWriteException extends IOException{
		private static final long serialVersionUID = 1L;
		public IOWriteException() {
			super();
		}
		/**
		 * Every write exception built with a throwable keeps it as its cause and has it logged at
		 * construction, even if it is never thrown.
		 */
		public IOWriteException(Throwable throwable) {
			super(throwable);
			// The tag stays IOWriteException for every subclass, so storage-full and storage-write
			// causes all share one log tag.
			Log.w("IOWriteException", throwable);
		}
	}
	/**
	 * 读取http响应异常
	 */
	public static class HttpReadResponseException extends IOReadException{
		private static final long serialVersionUID = 1L;
		public HttpReadResponseException() {
			super();
		}
		public HttpReadResponseException(Throwable throwable) {
			// Nothing is logged here, because IOReadException's constructor only passes the cause
			// to IOException.
			super(throwable);
		}
	}
	/**
	 * 内存写入异常
	 */
	public static class InternalStorageWriteException extends IOWriteException{
		private static final long serialVersionUID = 1L;
		public InternalStorageWriteException() {
			super();
		}
		public InternalStorageWriteException(Throwable throwable) {
			super(throwable);
		}
	}
	/**
	 * 存储卡写入异常
	 */
	public static class ExternalStorageWriteException extends IOWriteException{
		private static final long serialVersionUID = 1L;
		public ExternalStorageWriteException() {
			super();
		}
		public ExternalStorageWriteException(Throwable throwable) {
			super(throwable);
		}
	}
	/**
	 * 存储空间不足异常
	 */
	public static class StorageFullException extends IOWriteException{
		private static final long serialVersionUID = 1L;
		public StorageFullException() {
			// The no-argument form sets no cause and logs nothing, just like the other no-argument
			// constructors in this hierarchy.
			super();
		}
		public StorageFullException(Throwable throwable) {
			super(throwable);
		}
	}
	/**
	 * 存储卡空间不足异常
	 */
	public static class ExternalStorageFullException extends StorageFullException{
		private static final long serialVersionUID = 1L;
		public ExternalStorageFullException() {
			super();
		}
		public ExternalStorageFullException(Throwable throwable) {
			super(throwable);
		}
	}
	/**
	 * 内存空间不足异常
	 */
	public static class InternalStorageFullException extends StorageFullException{
		private static final long serialVersionUID = 1L;
		public InternalStorageFullException() {
			super();
		}
		public InternalStorageFullException(Throwable throwable) {
			super(throwable);
		}
	}
}
