/*
 * Multipart HTTP entity that reports upload progress. writeTo wraps the target stream in a
 * CountingOutputStream, so every byte the parent entity writes passes through the counter. After
 * each write, the counter calls the listener with the running byte total.
 */
package br.com.rentevia.jalmeren.api.utils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class CustomMultiPartEntity extends MultipartEntity {
	
	private final ProgressListener listener;
	
	public CustomMultiPartEntity(final ProgressListener listener) {
		super();
		this.listener = listener;
	}
	
	public CustomMultiPartEntity(final HttpMultipartMode mode,
			final ProgressListener listener){
		super(mode);
		this.listener = listener;
	}
	
	public CustomMultiPartEntity(HttpMultipartMode mode,
			final String boundary, final Charset charSet,
			final ProgressListener listener) {
		super(mode, boundary, charSet);
		this.listener = listener;
	}

	@Override
	public void writeTo(final OutputStream outs) throws IOException {
		super.writeTo(new CountingOutputStream(outs, this.listener));
	}
	
	/**
	 * Receives the cumulative number of bytes written so far, not the size of the latest chunk.
	 */
	public static interface ProgressListener {
		void transferred(long num);
	}
	
	public static class CountingOutputStream extends FilterOutputStream {
		
		private final ProgressListener listener;
		private long transferred;

		public CountingOutputStream(final OutputStream out,
				final ProgressListener listener){
			super(out);
			this.listener = listener;
			this.transferred = 0;
		}

		/**
		 * FilterOutputStream.write(byte[]) delegates here, so whole-array writes are counted too.
		 * Writing straight to out avoids the parent class's byte-by-byte default.
		 */
		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			this.transferred += len;
			this.listener.transferred(this.transferred);
		}
		
		public void write(int b) throws IOException {
			out.write(b);
			this.transferred++;
			this.listener.transferred(this.transferred);
		}
	}
 
}
