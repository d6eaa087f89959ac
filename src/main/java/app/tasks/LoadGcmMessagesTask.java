/*
 * Loads every stored message row from the database helper on a background thread, copying each
 * row's columns into a HolderGCMMessage. onPostExecute then hands the list to the listener and may
 * dismiss a dialog. A failure on one row skips only that row. A failure in the query itself leaves
 * the list empty or partly filled, and the cursor is closed in every case. doInBackground returns
 * true on every path, so callers see problems only as fewer messages.
 */
package app.tasks;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import app.listeners.GcmMessagesListener;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.pojos.HolderGCMMessage;

import java.util.ArrayList;

public class LoadGcmMessagesTask extends AsyncTask<Void, Integer, Boolean> {
	AlertDialog dialog;
	String lineSeparator = "\n";
	boolean dismissDialog = false;
	GcmMessagesListener callback;
	HolderGCMMessage currentMessage;
	int position = 0;
	Context context;
	ArrayList<HolderGCMMessage> messages;
	FieldMetricsDatabaseHelper dataHelper;

	public LoadGcmMessagesTask(Context paramContext) {
		context = paramContext;
		// The helper is fetched here and fetched again in doInBackground if it is still null.
		dataHelper = baseFieldMetrics.getDatabaseHelper();
	}


	@Override
	protected Boolean doInBackground(Void... params){
		// The list is created before the try, so onPostExecute gets a non-null list even when the
		// query fails.
		messages = new ArrayList<HolderGCMMessage>();
		Cursor result = null;
       try {
	       if(dataHelper==null){dataHelper = baseFieldMetrics.getDatabaseHelper(); }
           // If this returns null, the moveToFirst call below throws; the outer catch handles it
           // and the list stays empty.
           result = dataHelper.getGcmMessages();

		   if (result.moveToFirst()) {
			   // Runs getCount times and advances the cursor at the end of each pass. The advance
			   // is outside the inner try, so a bad row does not stall the cursor.
			   for (int i = 0; i < result.getCount(); i++) {

				   try {
					   // A missing column gives index -1, which normally makes the getter throw;
					   // the inner catch then skips just this row.
					   long uniqueRowID = result.getLong(result.getColumnIndex("UniqueRowID"));
					   long messageReceivedTime = result.getLong(result.getColumnIndex("MessageReceivedTime"));
					   long messageSenTime = result.getLong(result.getColumnIndex("MessageSenTime"));
					   String messageID = result.getString(result.getColumnIndex("MessageID"));
					   String actualMessageBody = result.getString(result.getColumnIndex("ActualMessageBody"));
					   String messageFrom = result.getString(result.getColumnIndex("MessageFrom"));
					   String messageTo = result.getString(result.getColumnIndex("MessageTo"));
					   String messageType = result.getString(result.getColumnIndex("MessageType"));
					   String companyID = result.getString(result.getColumnIndex("CompanyID"));
					   String PJP_ID = result.getString(result.getColumnIndex("PJP_ID"));
					   String UserID = result.getString(result.getColumnIndex("UserID"));
					   String userName = result.getString(result.getColumnIndex("UserName"));
					   String messageTitle = result.getString(result.getColumnIndex("MessageTitle"));
					   String messageIcon = result.getString(result.getColumnIndex("MessageIcon"));
					   String outletName = result.getString(result.getColumnIndex("OutletName"));

					   // A new holder is made for each row, so list elements are distinct objects
					   // even though the currentMessage field is reused.
					   currentMessage = new HolderGCMMessage();
					   currentMessage.setUniqueRowID(uniqueRowID);
					   currentMessage.setMessageReceivedTime(messageReceivedTime);
					   currentMessage.setMessageSenTime(messageSenTime);
					   currentMessage.setMessageID(messageID);
					   currentMessage.setActualMessageBody(actualMessageBody);
					   currentMessage.setMessageFrom(messageFrom);
					   currentMessage.setMessageTo(messageTo);
					   currentMessage.setMessageType(messageType);
					   currentMessage.setCompanyID(companyID);
					   currentMessage.setPJP_ID(PJP_ID);
					   currentMessage.setUserID(UserID);
					   currentMessage.setUserName(userName);
					   currentMessage.setMessageTitle(messageTitle);
					   currentMessage.setMessageIcon(messageIcon);
					   currentMessage.setOutletName(outletName);

					   messages.add(currentMessage);
				   } catch (Exception ex) {
					   ex.printStackTrace();
				   }
				   result.moveToNext();
			   }
		   }
       }catch(Exception ex){
		   ex.printStackTrace();
	   }finally {
		   // Closing in finally releases the cursor whether the rows loaded, one failed, or the
		   // query threw.
		   if(result!=null) {
			   result.close();
		   }
	   }
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// The callback runs before the dialog is dismissed; a null callback throws here, and the
		// dialog is then left showing.
		callback.onGcmMessagesLoaded(messages);
		if (dismissDialog) {
			if (dialog != null) {
				try {
					dialog.dismiss();
				} catch (Exception ex) {

				}
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
	}

	public void setCallback(GcmMessagesListener paramListener) {
		callback = paramListener;
	}


	@Override
	protected void onCancelled() {
		super.onCancelled();
		cancel(true);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
