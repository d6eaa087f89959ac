/*
 * Shows pending inventory receipts as list rows and lets the user accept or undo each line, open a
 * helper screen to change the received quantity, and expand the sender details. getView binds one
 * InventoryMovementItemWithSKU to a recycled row through ReceiptViewHolder, captures the item's
 * values at bind time, and wires listeners that write to the database helper and to the item
 * itself. Each listener then calls notifyDataSetChanged so the rows are bound again from the
 * updated items. The adapter-wide receiverCommentsEdited flag links the touch listener and the
 * text watcher on the comments field.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.toolbox.ImageLoader;
import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.activities.activity_inventory_helper;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.InventoryMovementItemWithSKU;

import java.util.ArrayList;

public class PendingReceiptsAdapter extends BaseAdapter {
    Resources resources;
    FieldMetricsDatabaseHelper supportRoutines;
    /**
     * Set by any touch on a comments field and cleared by the next text change that follows, so
     * text set without a touch is not copied into the item.
     */
    boolean receiverCommentsEdited;
    int touchState;

    Context context;
    /**
     * The constructor replaces this with the caller's own list, so setters called from row
     * listeners change the same item objects the caller holds.
     */
    ArrayList<InventoryMovementItemWithSKU> items = new ArrayList<>();
    InventoryMovementItemWithSKU selectedItem;
    boolean selectionActive = false;


    final Activity activity;

    public PendingReceiptsAdapter(Activity act, ArrayList<InventoryMovementItemWithSKU> list) {
        this.touchState =0;
        this.activity = act;
        this.supportRoutines = baseFieldMetrics.getDatabaseHelper();
        this.context = activity;
        this.items = list;

        // With no activity, resources come from the application context.
        if(act == null){
            resources = baseFieldMetrics.getAppContext().getResources();
        }else {
            resources = activity.getResources();
        }

    }

    ImageLoader imageLoader = baseFieldMetrics.getInstance().getImageLoader();

    /**
     * Caches the row's child views so a recycled row is not searched again with findViewById.
     */
    private class ReceiptViewHolder {
        TextView btnChangeRecvdQty;
        ImageView imgToggleSkuMetaData;
        TextView txtSkuName;
        TextView txtQtyReceived;
        TextView txtQtySent;
        TextView editReceiverComments;
        TextView txtDivider4;
        ConstraintLayout constInventoryMetaData;
        TextView txtSentOn;
        TextView txtActualReferenceNumber;
        TextView txtSentByName;
        TextView txtSenderComments;
        TextView txtSentTo;
        TextView txtSentOnDate;
        TextView btnReceiveLine;

    }

    /**
     * Passes the row position and the item to the helper activity, and starts it for a result
     * under request code 13, so the result comes back to this activity's onActivityResult.
     */
    private void openInventoryHelper(InventoryMovementItemWithSKU item, int position){
        Intent intent= new Intent(activity, activity_inventory_helper.class);
        intent.putExtra("position", position);
        intent.putExtra("inventoryMovementItemWithSKU", item);
        activity.startActivityForResult(intent, 13);

    }


    /**
     * Returns empty input unchanged. Otherwise it strips grouping commas, parses the value, and
     * uses SupportRoutines.isWholeAmount to choose between the whole-number and fraction formats.
     * Text that does not parse as a number makes Double.valueOf throw NumberFormatException.
     */
    public String formatQuantity(String qty) {
        String dispAmount=qty;


        if (SupportRoutines.isNotEmpty(qty)) {

            // A value such as "1,250.5" becomes "1250.5" here, because Double.valueOf rejects the
            // comma.
            if (qty.contains(",")) {
                qty = qty.replaceAll(",", "");
            }

            double amount = Double.valueOf(qty);
            if (SupportRoutines.isWholeAmount(amount, 2.0)) {
                dispAmount = SupportRoutines.wholeAmountFormat.format(amount);
            } else {
                dispAmount = SupportRoutines.fractionAmountFormat.format(amount);
            }
        }


        return dispAmount;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReceiptViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();

        items.get(position).getCompanyID();
        String dateCreated = items.get(position).getDateCreated();
        String recipientName = items.get(position).getRecipientName();
        items.get(position).getRecipientRemarks();
        items.get(position).getRecipientUserID();
        String referenceNumber = items.get(position).getReferenceNumber();
        String senderName = items.get(position).getSenderName();
        String senderRemarks = items.get(position).getSenderRemarks();
        items.get(position).getStatusName();
        items.get(position).getUniqueRowID();
        items.get(position).getMovementSkuID();
        String quantitySent = items.get(position).getQuantitySent();
        items.get(position).getReceiverComments();
        items.get(position).getPrice();
        String name = items.get(position).getName();
        items.get(position).getSkuCode();
        items.get(position).getSkuID();
        items.get(position).getID();
        items.get(position).getStatus();
        items.get(position).getStatusID();
        // These are final so the click listeners below can read them. Because they hold the values
        // from bind time, a listener only sees a changed item after notifyDataSetChanged binds the
        // row again.
        final String uniqueId = items.get(position).getUniqueID();
        final double qtyReceived = items.get(position).getQtyReceived();
        final int receivedInSession = items.get(position).getReceivedInSession();




        // Inflates a new row only when no recycled view is offered, then stores the holder as the
        // view's tag so a later recycle can retrieve it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.inventory_pending_receipts, null);
            holder = new ReceiptViewHolder();

            holder.btnChangeRecvdQty = (TextView) convertView
                    .findViewById(R.id.btnChangeRecvdQty);

            holder.imgToggleSkuMetaData = (ImageView) convertView
                    .findViewById(R.id.imgToggleSkuMetaData);

            holder.txtSkuName = (TextView) convertView
                    .findViewById(R.id.txtSkuName);

            holder.txtQtyReceived = (TextView) convertView
                    .findViewById(R.id.txtQtyReceived);

            holder.txtQtySent = (TextView) convertView
                    .findViewById(R.id.txtQtySent);

            holder.editReceiverComments = (TextView) convertView
                    .findViewById(R.id.editReceiverComments);

            holder.txtDivider4 = (TextView) convertView
                    .findViewById(R.id.txtDivider4);

            holder.constInventoryMetaData = (ConstraintLayout) convertView
                    .findViewById(R.id.constInventoryMetaData);

            holder.txtSentOn = (TextView) convertView
                    .findViewById(R.id.txtSentOn);

            holder.txtActualReferenceNumber = (TextView) convertView
                    .findViewById(R.id.txtActualReferenceNumber);

            holder.txtSentByName = (TextView) convertView
                    .findViewById(R.id.txtSentByName);

            holder.txtSenderComments = (TextView) convertView
                    .findViewById(R.id.txtSenderComments);

            holder.txtSentTo = (TextView) convertView
                    .findViewById(R.id.txtSentTo);

            holder.txtSentOnDate = (TextView) convertView
                    .findViewById(R.id.txtSentOnDate);

            holder.btnReceiveLine = (TextView) convertView
                    .findViewById(R.id.btnReceiveLine);

            convertView.setTag(holder);
        } else {
            //get the holder back
            holder = (ReceiptViewHolder) convertView.getTag();
        }


        holder.txtSkuName.setText(name);

        //StatsQuantity Received
        String qtyRecvdNew = formatQuantity(String.valueOf(qtyReceived));
        holder.txtQtyReceived.setText(qtyRecvdNew);
        String qtySent = String.valueOf(quantitySent);
        // A line with nothing received yet shows the sent quantity as its received quantity. That
        // text is the raw sent string, not passed through formatQuantity.
        if (qtyReceived == 0) {
            holder.txtQtyReceived.setText(qtySent);
        }
        holder.txtQtySent.setText(String.valueOf(quantitySent));

        //set the original background to white
        holder.editReceiverComments.setBackgroundResource(R.color.White);

        //hide the comments
        holder.editReceiverComments.setVisibility(View.GONE);

        //metadata
        holder.constInventoryMetaData.setVisibility(View.GONE);
        holder.txtActualReferenceNumber.setText(referenceNumber);
        holder.txtSentByName.setText(senderName);
        holder.txtSentTo.setText(recipientName);
        holder.txtSentOnDate.setText(dateCreated);
        holder.txtSenderComments.setText(senderRemarks);

        //Quantities
        holder.txtQtyReceived.setBackgroundResource(R.drawable.a_shape_app_green_rect);
        holder.txtQtyReceived.setTextColor(resources.getColor(R.color.White));
        // Compares the displayed texts, not numbers, so the row turns yellow whenever the
        // formatted received text differs from the stored sent text. For example, a sent "10" and
        // a received value that formats as "10.00" do not match.
        if(holder.txtQtyReceived.getText().toString().compareToIgnoreCase(holder.txtQtySent.getText().toString()) != 0){
            //make the shape yellow
            holder.txtQtyReceived.setBackgroundResource(R.drawable.a_shape_yellow_bright_rect);
            holder.txtQtyReceived.setTextColor(resources.getColor(R.color.GreyForText));
        }

        //show that the button has not been clicked
        holder.btnReceiveLine.setBackgroundResource(R.drawable.selector_card_background_grey);
        // Reset on every bind because a recycled row may still show "Accepted" from another item.
        holder.btnReceiveLine.setText("Receive");


        holder.btnReceiveLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double qtyToSave;
                // Saves whatever the received field currently shows, with commas removed. On a
                // line with nothing received this is the sent quantity that was filled in above.
                qtyToSave = Double.valueOf(holder.txtQtyReceived.getText().toString().contains(",")? holder.txtQtyReceived.getText().toString().replace(",", "") : holder.txtQtyReceived.getText().toString());
                //either process this as received or undo it
                int remove = 0;
                // The button toggles. A line already accepted in this session is marked not
                // received in the database with quantity 0, its comments are cleared, and its
                // received quantity goes back to the sent quantity. Otherwise the line is saved as
                // received with qtyToSave.
                if(receivedInSession == 1){
                    remove = 1;
                    //mark as not received
                    supportRoutines.updateInventoryReceived(uniqueId, 0, 0.0);
                    //reset receiver comments
                    items.get(position).setReceiverComments("");

                    //take the qty sent

                    String qty = holder.txtQtySent.getText().toString();
                    if(qty.contains(",")){
                        qty = qty.replace(",","");
                    }

                    // Parses the displayed sent quantity after removing commas, for example
                    // "2,000" becomes 2000.0.
                    items.get(position).setQtyReceived(Double.valueOf(qty));

                }else{
                    SupportRoutines.hideKeyboard(activity);
                    //mark item as received
                    supportRoutines.updateInventoryReceived(uniqueId, 1, qtyToSave);
                }

                //update the adapter
                items.get(position).setReceivedInSession(remove == 1 ? 0 : 1);

                // Binds all rows again, so this row's button label and colour follow the flipped
                // receivedInSession value.
                notifyDataSetChanged();


            }
        });

        // Overrides the grey "Receive" state set above for lines already accepted in this session.
        if(receivedInSession == 1){
            //show that the button has been clicked
            holder.btnReceiveLine.setBackgroundResource(R.drawable.selector_card_background7);
            holder.btnReceiveLine.setText("Accepted");
        }



        final ReceiptViewHolder finalHolder = holder;
        holder.btnChangeRecvdQty.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Tags the received-quantity view with the row position, then hands the item and
                // its position to the helper screen.
                finalHolder.txtQtyReceived.setTag(position);
                selectedItem = new InventoryMovementItemWithSKU();
                selectedItem=(InventoryMovementItemWithSKU)getItem(position);
                Double.valueOf(finalHolder.txtQtyReceived.getText().toString().replace(",", ""));

                openInventoryHelper(selectedItem, position);
            }
        });


        holder.imgToggleSkuMetaData.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Toggles the sender details for this row only. Each bind hides them again, so the
                // panel closes after any notifyDataSetChanged.
                if(finalHolder.constInventoryMetaData.getVisibility() == View.VISIBLE){
                    finalHolder.constInventoryMetaData.setVisibility(View.GONE);
                }else{
                    finalHolder.constInventoryMetaData.setVisibility(View.VISIBLE);
                }

            }
        });

        holder.editReceiverComments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //if this is as a result of human touch and not a program function exec
                if(receiverCommentsEdited) {

                    // An empty or blank entry is stored as "" instead of null, since
                    // commentsToLoad starts as null.
                    String comments = s.toString();
                    String commentsToLoad = null;

                    //reset the edited flag
                    receiverCommentsEdited = false;

                    //keep the comments on the item
                    if (SupportRoutines.isNotEmpty(comments)) {
                        commentsToLoad = comments;
                    }else{
                        commentsToLoad = "";
                    }

                    items.get(position).setReceiverComments(commentsToLoad);

                    notifyDataSetChanged();

                }

            }
        });

        // Marks the next text change as a user edit. Returning false leaves the touch to the
        // field's own handling, so focus and the cursor still work.
        holder.editReceiverComments.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                receiverCommentsEdited = true;
                touchState = 0;

                return false;
            }
        });




        return convertView;
    }
}
