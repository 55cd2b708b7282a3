/*
 * Streams the body of an HTTP GET response into an output stream that the subclass supplies, and
 * publishes progress as bytes are written. Cancellation is checked before each read, after each
 * read and after each write. A result comes from onDoneWriteToOutputStream only when the input
 * reaches end of stream with no cancellation, so a cancelled download returns null.
 */
package com.belvilix.falselibrary.network.stream;

import com.belvilix.falselibrary.assistants.IoAssistant;
import com.belvilix.falselibrary.convenience.task.TaskProgress;
import com.belvilix.falselibrary.network.http.HttpProgressTask;
import com.belvilix.falselibrary.network.http.HttpRequestGenerator;

import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;

public abstract class HttpStreamTask<Result> extends HttpProgressTask<Result>{

	/**
	 * Bytes requested per read and the length of the buffer allocated in onHandleResponse, so a
	 * change only affects responses handled afterwards.
	 */
	private int bufferSize;

	public HttpStreamTask(String url, TaskProgress progress) {
		super(new HttpRequestGenerator(url).generateGetRequest(), progress);

		bufferSize = IoAssistant.getDefaultBufferSize();
	}

	public int getBufferSize() {
		return bufferSize;
	}

	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	@Override
	protected Result onHandleResponse(HttpResponse response) throws Exception {
		Result result = null;

		if(!isCancelled()){
			// HttpEntity reports a negative length when it is unknown, and that value is passed to
			// publishProgress unchanged.
			long totalLength = response.getEntity().getContentLength();
			InputStream inputStream = response.getEntity().getContent();
			OutputStream outputStream = onGetOutputStream();

			try{
				byte[] bytes = new byte[bufferSize];
				long completeLength = 0L;
				int len;

				while(!isCancelled()){
					len = inputStream.read(bytes, 0, bufferSize);

					// End of stream is the only place a result is produced; a cancel noticed here
					// leaves the result null.
					if(len == -1){
						if(isCancelled()){
							break;
						}

						result = onDoneWriteToOutputStream();
						break;
					}

					if(isCancelled()){
						break;
					}

					outputStream.write(bytes, 0, len);
					completeLength += len;

					if(isCancelled()){
						break;
					}

					// The count is cumulative: with full reads of an 8192-byte buffer, a
					// 20000-byte body publishes 8192, 16384, then 20000.
					publishProgress(completeLength, totalLength);
				}
			}finally{
				// The finally block closes both streams whether the loop ends normally, by
				// cancellation or by an exception.
				inputStream.close();
				outputStream.close();
			}
		}

		return result;
	}

	protected abstract OutputStream onGetOutputStream() throws Exception;
	protected abstract Result onDoneWriteToOutputStream() throws Exception;

}
