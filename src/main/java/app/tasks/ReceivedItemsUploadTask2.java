/*
 * Reads received inventory movements for a query key from the local database, groups them into
 * receipt containers, and posts each container as gzip-compressed JSON to the server's receive
 * endpoint through OkHttp. A "ReceivedItemsUploadAlreadyInProgress" preference flag is set true in
 * the constructor and cleared at the end of doInBackground and again in onPostExecute. One shared
 * boolean_custom result starts as succeeded, and postReceivedItem turns it false on a non-200
 * status or an I/O error. onPostExecute hands that result and the item count to the
 * UploadListener, which must be set before execute.
 */
package app.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderErrorResponse;
import com.cynevio.fieldmetrics.pojos.Holder_DataLog;
import com.cynevio.fieldmetrics.pojos.InventoryMovementItemWithSKU;
import com.cynevio.fieldmetrics.pojos.Inventory_ItemsToReceive_Container;
import com.cynevio.fieldmetrics.pojos.ResponseStatus;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import listeners.UploadListener;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import io.github.lizhangqu.coreprogress.ProgressHelper;
import io.github.lizhangqu.coreprogress.ProgressUIListener;

// Uploads received inventory items, one gzip-compressed JSON request per container
public class ReceivedItemsUploadTask2 extends AsyncTask<Void, Void, Boolean> {
	ProgressDialog progressDialog;
	Context context;
	Activity activity;
	UploadListener listener;
	Holder_DataLog dataLog;
	boolean_custom result;



	String responseBody = null;


	int failureCount = 0;
	/**
	 * Replaced in the constructor by the app's upload timeout setting, and applied separately to
	 * the connect, write and read timeouts.
	 */
	int timeoutSeconds = 30;
	boolean success = false;

	/**
	 * Counts movement items, not containers, for example 7 items grouped into 3 containers gives
	 * 7.
	 */
	int itemCount = 0;
	FieldMetricsDatabaseHelper database ;
	String queryKey ;


	/**
	 * The activity must be non-null because its application context is read at once. The
	 * in-progress flag is raised at construction, before execute runs.
	 */
	public ReceivedItemsUploadTask2(Activity activity, String queryKey, ProgressDialog progressDialog){
		this.activity = activity;
		this.context = activity.getApplicationContext();
		this.database = baseFieldMetrics.getDatabase();
		timeoutSeconds = SupportRoutines.AppSettings.getUploadTimeoutSeconds();
		// default logic to prepare for single record submission
		result= new boolean_custom();
		// No later step sets this back to true, so one failing container marks the whole run as
		// failed.
		result.setBlnOperationSucceeded(true);
		result.setBlnHasMultipleEntries(false);
		this.queryKey = queryKey;

		if(progressDialog!=null){
			this.progressDialog = progressDialog;
		}
		SupportRoutines.saveBoolean(activity, "field_metrics",
				"ReceivedItemsUploadAlreadyInProgress",true);
	}



	/**
	 * Returns the response body, or "" when an IOException occurs. Failures are recorded on the
	 * shared result instead of being thrown, so the caller can keep posting further containers.
	 */
	public String postReceivedItem(String itemAsJson, String uniqueID, String token, String companyID, Context context) {



		Response response;
		String strAnswerServerResponse="";

		try {
			final long startTime = System.currentTimeMillis();

			// A retry mode of 0 turns off OkHttp's automatic retry on connection failure; any
			// other value keeps the client default.
			int retry_flag= SupportRoutines.AppSettings.getRetryMode();

			OkHttpClient.Builder clientBuilder =  new OkHttpClient.Builder();
			clientBuilder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
			clientBuilder.writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
			clientBuilder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);

			if(retry_flag==0){
				clientBuilder.retryOnConnectionFailure(false);
			}
			OkHttpClient client = clientBuilder.build();

			MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

			// gzip the byte array
			String strJson = itemAsJson;
			// The JSON is encoded as UTF-8 and gzipped in memory. Closing the gzip stream before
			// toByteArray writes the gzip trailer; reading the bytes earlier would give a
			// truncated stream.
			byte[] dataToGZIP = strJson.getBytes(StandardCharsets.UTF_8);
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			OutputStream gzipOs = new GZIPOutputStream(byteStream);
			gzipOs.write(dataToGZIP);
			gzipOs.close();

			// The media type stays JSON, while the Content-Encoding header added below tells the
			// server the body is gzip-compressed.
			RequestBody inputBody = RequestBody.create(mediaType, byteStream.toByteArray());


			// Progress Uploading bytes start/end/progress listener
			RequestBody requestBody=ProgressHelper.withProgress(inputBody, 1, new ProgressUIListener() {
				@Override
				public void onUIProgressFinish() {
					super.onUIProgressFinish();

					long endTime = System.currentTimeMillis();
					long timeDifference = endTime - startTime;

					Log.e("APPLOG", "onUIProgressFinish:");
					String message="...";

					// Elapsed time is shown only past one second, for example 2500 ms gives a
					// formatted duration, and a faster upload shows "...".
					if (timeDifference>1000){

						String elapsed = SupportRoutines.formatDuration(timeDifference);
						message = "Log Upload took "+ elapsed;

					}
					SupportRoutines.showUploadMessage(context, message);
				}

				@Override
				public void onUIProgressStart(long totalBytes) {
					super.onUIProgressStart(totalBytes);
					SupportRoutines.showUploadStart(context, "Starting Upload of activity log", totalBytes);
					Log.e("TAG", "onUIProgressStart:" + totalBytes);
				}

				@Override
				public void onUIProgressChanged(long progress, long total, float percent, float network_speed) {
					SupportRoutines.reportProgress(context,"Activity log ",progress,total,network_speed,percent);
				}
			});


			// Each container supplies its own unique id, token and company id, so containers can
			// target different records.
			String url = SupportRoutines.getBaseUrl() + "sku/movement/" + uniqueID
					+ "/receive/?Token=" + token + "&CompanyID=" + companyID;

			// set request header
			Request request = new Request.Builder()
					.url(url)
					.post(requestBody)
					.header("Content-Encoding", "gzip")
					.build();

			// The upload flag brackets the call; it is cleared after the response or in the
			// IOException handler.
			SupportRoutines.setUploadFlag(context,true);
			response  = FirebasePerfOkHttpClient.execute(client.newCall(request));
			// The whole body is read before the status is checked, so it is available for both
			// error parsing and the data log.
			strAnswerServerResponse = response.body().string();

			int status_code=response.code();
			// Any status other than 200 counts as failure, including other 2xx codes. The body is
			// first parsed as an error response into "because of", the error code and the message;
			// malformed JSON or missing fields fall back to the raw status and body.
			if(status_code!=200){
				result.setBlnOperationSucceeded(false);

				try{
					Gson gson = new GsonBuilder().create();
					HolderErrorResponse errorResponse = gson.fromJson(strAnswerServerResponse, new TypeToken<HolderErrorResponse>(){}.getType());
					ResponseStatus status =  errorResponse.getResponseStatus();
					String strError = "because of\n";
					strError = strError + status.getErrorCode() + "\n\n" + status.getMessage();
					result.setErrorText_IfExists(strError);
				}catch (JsonSyntaxException | NullPointerException e){
					result.setErrorText_IfExists("error: Status:"+status_code+"\nError:"+strAnswerServerResponse);
					e.printStackTrace();
				}

			}
			SupportRoutines.setUploadFlag(context,false);


			// Logs the received byte count when the body has text. A missing Content-Length header
			// or a missing network response throws, which is caught here and leaves the upload
			// result unchanged.
			try{
				if(SupportRoutines.hasText(strAnswerServerResponse)){
					dataLog = new Holder_DataLog(context, 1);
					dataLog.setContentType("Server_Activity_log_return_json");
					okhttp3.Headers headers = response.networkResponse().headers();
					Long receivedBytes = Long.valueOf(headers.get("Content-Length"));
					dataLog.setReceivedBytes(receivedBytes);
					dataLog.saveToDB();
				}
			}catch (Exception e){
				e.printStackTrace();
			}

		} catch (IOException e) {
			// Covers network errors, timeouts and failures while gzipping.
			SupportRoutines.setUploadFlag(context,false);
			result.setBlnOperationSucceeded(false);
			result.setErrorText_IfExists(e.getMessage());
			Log.d("APPLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1)+ " PostActivityLog: Upload AnswerResponse_Failed with Error " + e.getMessage());
			e.printStackTrace();
		}

		return strAnswerServerResponse;
	}

	/**
	 * Override this method to perform a computation on a background thread. The
	 * specified parameters are the parameters passed to {@link #execute}
	 * by the caller of this task.
	 * <p/>
	 * This method can call {@link #publishProgress} to publish updates
	 * on the UI thread.
	 *
	 * @param voids The parameters of the task.
	 * @return A result, defined by the subclass of this task.
	 * @see #onPreExecute()
	 * @see #onPostExecute
	 * @see #publishProgress
	 */
	@Override
	protected Boolean doInBackground(Void... voids) {
		// With a null cursor or no rows, the list stays empty, so nothing is posted and itemCount
		// stays 0.
		ArrayList<InventoryMovementItemWithSKU> inventoryMovementsList = new ArrayList<>();
		Cursor cursor=null;
		try {
			// read the received items
			cursor = database.getReceivedInventoryMovements(queryKey);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					inventoryMovementsList = database.readInventoryMovementItems(cursor);
				}
			}

			Gson gson = new GsonBuilder().create();
			if (inventoryMovementsList != null && inventoryMovementsList.size() > 0) {
				itemCount = inventoryMovementsList.size();
				ArrayList<Inventory_ItemsToReceive_Container> receivedList = new ArrayList<>();
				// Items are grouped into containers, each carrying the token and company id used
				// for its own request.
				ArrayList<Inventory_ItemsToReceive_Container> assetItemsToReceive = database.buildInventoryReceiptContainers(activity, inventoryMovementsList);

				// Containers are posted one after another on this thread. A failing container is
				// recorded on the result, and the loop moves on to the next.
				for(int i = 0; i < assetItemsToReceive.size(); i++){
					String uniqueID = assetItemsToReceive.get(i).getUniqueID();
					String token = assetItemsToReceive.get(i).getToken();
					String companyID = assetItemsToReceive.get(i).getCompanyID();
					String json_str = gson.toJson(assetItemsToReceive.get(i));
					postReceivedItem(json_str, uniqueID, token, companyID, context);
				}
			}
		}catch (Exception ex){
			SupportRoutines.saveBoolean(activity, "field_metrics",
					"ReceivedItemsUploadAlreadyInProgress",false);
			success = false;
			ex.printStackTrace();
		}
		// The cursor is closed on both the normal path and the exception path.
		if (cursor != null) {
			cursor.close();
		}
		SupportRoutines.saveBoolean(activity, "field_metrics",
				"ReceivedItemsUploadAlreadyInProgress",false);
		return success;
	}



	/**
	 * <p>Runs on the UI thread after {@link #doInBackground}. The
	 * specified result is the value returned by {@link #doInBackground}.</p>
	 * <p>
	 * <p>This method won't be invoked if the task was cancelled.</p>
	 *
	 * @param aBoolean The result of the operation computed by {@link #doInBackground}.
	 * @see #onPreExecute
	 * @see #doInBackground
	 * @see #onCancelled(Object)
	 */
	@Override
	protected void onPostExecute(Boolean aBoolean) {
		super.onPostExecute(aBoolean);

		SupportRoutines.saveBoolean(activity, "field_metrics",
				"ReceivedItemsUploadAlreadyInProgress",false);
		// The listener gets the shared result, not the returned Boolean, so failure details come
		// from the result's error text.
		listener.onUploadFinished(result, itemCount);

		// Data-changed listeners are notified whenever items were read, whatever the upload
		// outcome.
		if(itemCount>0){
			SupportRoutines.notifyDataChanged(context);
		}

		try {
			// The dialog is dismissed only if one was supplied and is still showing, and any
			// exception from dismiss is logged.
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setListener(UploadListener listener) {
		this.listener = listener;
	}

	/**
	 * Runs on the UI thread before {@link #doInBackground}.
	 *
	 * @see #onPostExecute
	 * @see #doInBackground
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}
}
