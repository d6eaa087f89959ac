/*
 * Lets the user record how much of one sent inventory item arrived. onCreate binds the views, gets
 * the data service, and fills the screen from a parcelable item passed in the intent. Both the
 * save button and the back key run readInputs to parse fields, then validateAndSaveReceipt to
 * check them and write the receipt through the data service, and on success set a result with the
 * received quantity, position and comments. A failed save keeps the screen open, but back always
 * closes it and shows "Nothing Saved." when validation fails.
 */
package com.cynevio.fieldmetrics.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import com.cynevio.fieldmetrics.globalSupportRoutines.DataService;
import com.cynevio.fieldmetrics.pojos.InventoryMovementItemWithSKU;

public class activity_inventory_helper extends AppCompatActivity {

    TextView saveButton;
    EditText qtyReceivedInput;
    EditText receiverCommentsInput;
    TextView skuNameView;
    TextView qtySentView;
    InventoryMovementItemWithSKU item;
    ConstraintLayout metaDataLayout;
    TextView referenceNumberView;
    TextView senderNameView;
    TextView sentDateView;
    TextView recipientNameView;
    TextView senderRemarksView;
    ImageView toggleMetaDataImage;
    int position;
    Bundle extras;
    DataService inventoryRepository;
    double qtyReceived;
    double qtySent;
    String receiverComments;
    private boolean inputsParsed;

    /**
     * This depends on fields filled by readInputs. It fails if parsing failed, if received exceeds
     * sent, or if less was received without a trimmed comment of at least 5 characters. For
     * example, sent 10, received 8 and the comment "ok" fails.
     */
    private boolean validateAndSaveReceipt() {
        if (!this.inputsParsed) {
            return false;
        }
        if (this.qtyReceived > this.qtySent) {
            AppUtils.showToast(this, "Received Qty must be less than or equal to Sent Qty", 0);
            // The rejected quantity is cleared so the user must enter it again.
            this.qtyReceivedInput.setText("");
            return false;
        }
        if (this.qtyReceived < this.qtySent && (!AppUtils.isNotEmpty(this.receiverComments) || this.receiverComments.trim().length() < 5)) {
            AppUtils.showToast(this, "Please give a reason (more than 2 words) for Receiving less than Quantity issued or your Answers will not be saved.", 0);
            return false;
        }
        // With an empty quantity box nothing is written, yet the method can still return true, and
        // callers then set a result.
        if (AppUtils.isNotEmpty(this.qtyReceivedInput.getText().toString())) {
            this.inventoryRepository.receiveInventorySku(this.qtyReceived, this.receiverComments, this.item);
        }
        return true;
    }

    /**
     * Used only by the back key, so validation and saving happen before the screen closes.
     */
    private void saveAndExit() {
        readInputs();
        if (validateAndSaveReceipt()) {
            setResultData();
        } else {
            AppUtils.showToast(this, "Nothing Saved.", 0);
        }
        // finish() runs whether or not validation passed, so back always leaves the screen.
        finish();
    }

    private void populateFields() {
        this.extras = getIntent().getExtras();
        this.item = new InventoryMovementItemWithSKU();
        if (this.extras != null) {
            // getParcelable returns null when the key is absent, so the item can become null here
            // despite the default above, and the check below guards that.
            this.item = (InventoryMovementItemWithSKU) getIntent().getExtras().getParcelable("inventoryMovementItemWithSKU");
            this.position = this.extras.getInt("position");
        }
        if (this.item != null) {
            this.skuNameView.setText(this.item.getName());
            // readInputs later parses this displayed text as a double to get qtySent, so it has to
            // hold a number.
            this.qtySentView.setText(this.item.getQuantitySent());
            String qtyReceivedText = String.valueOf(this.item.getQtyReceived());
            this.qtyReceivedInput.setText("");
            // A stored received quantity of zero leaves the box empty, so the user starts with a
            // blank field instead of a 0.
            if (AppUtils.isNotEmpty(qtyReceivedText) && Double.valueOf(qtyReceivedText).doubleValue() != 0.0d) {
                this.qtyReceivedInput.setText(qtyReceivedText);
            }
            this.receiverCommentsInput.setText(this.item.getReceiverComments());
            this.referenceNumberView.setText(this.item.getReferenceNumber());
            this.senderNameView.setText(this.item.getSenderName());
            this.sentDateView.setText(this.item.getDateCreated());
            this.recipientNameView.setText(this.item.getRecipientName());
            this.senderRemarksView.setText(this.item.getSenderRemarks());
        }
    }

    private void bindViews() {
        this.skuNameView = findViewById(R.id.txtInventoryHelperSkuName);
        this.qtySentView = findViewById(R.id.txtInventoryHelperQtySent);
        this.qtyReceivedInput = findViewById(R.id.editInventoryHelperQtyReceived);
        this.receiverCommentsInput = findViewById(R.id.editReceiverComments);
        this.referenceNumberView = findViewById(R.id.txtInventoryHelperActualReferenceNumber);
        this.senderNameView = findViewById(R.id.txtInventoryHelperSentByName);
        this.sentDateView = findViewById(R.id.txtInventoryHelperSentOnDate);
        this.recipientNameView = findViewById(R.id.txtInventoryHelperSentTo);
        this.senderRemarksView = findViewById(R.id.txtInventoryHelperSenderComments);
        this.metaDataLayout = findViewById(R.id.constInventoryMetaData);
        this.toggleMetaDataImage = findViewById(R.id.imgToggleSkuMetaData);
        // Each tap flips the metadata panel between visible and gone.
        this.toggleMetaDataImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity_inventory_helper.this.metaDataLayout.getVisibility() == View.VISIBLE) {
                    activity_inventory_helper.this.metaDataLayout.setVisibility(View.GONE);
                } else {
                    activity_inventory_helper.this.metaDataLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        this.saveButton = findViewById(R.id.btnSaveReceiveQtyEdit);
        // Unlike the back key, a failed validation here keeps the screen open so the inputs can be
        // corrected.
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity_inventory_helper.this.readInputs();
                if (activity_inventory_helper.this.validateAndSaveReceipt()) {
                    activity_inventory_helper.this.setResultData();
                    activity_inventory_helper.this.finish();
                }
            }
        });
    }

    private void setResultData() {
        setResult(RESULT_OK);
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        // This second call replaces RESULT_OK, so the caller receives code 12. The bundle is
        // attached to the intent after this call.
        setResult(12, intent);
        bundle.putString("NewReceivedQty", String.valueOf(this.qtyReceived));
        // The position is stored with putLong, so the reader has to fetch it as a long even though
        // the field is an int.
        bundle.putLong("position", this.position);
        bundle.putString("ReceiverComments", this.receiverComments);
        intent.putExtras(bundle);
    }

    /**
     * inputsParsed is set before parsing and cleared on a NumberFormatException, which makes
     * validateAndSaveReceipt refuse. Empty fields keep their previous values: qtyReceived and
     * qtySent start at 0 and receiverComments starts at null.
     */
    private void readInputs() {
        this.inputsParsed = true;
        try {
            if (AppUtils.isNotEmpty(this.qtyReceivedInput.getText().toString())) {
                this.qtyReceived = Double.valueOf(this.qtyReceivedInput.getText().toString()).doubleValue();
            }
            if (AppUtils.isNotEmpty(this.qtySentView.getText().toString())) {
                this.qtySent = Double.valueOf(this.qtySentView.getText().toString()).doubleValue();
            }
            if (AppUtils.isNotEmpty(this.receiverCommentsInput.getText().toString())) {
                this.receiverComments = this.receiverCommentsInput.getText().toString();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            this.inputsParsed = false;
            AppUtils.showToast(this, "Please enter a valid Received Qty", 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inventory_helper);
        bindViews();
        // bindViews must run first because populateFields writes into the views it finds, and the
        // data service is set before any save can happen.
        this.inventoryRepository = baseFieldMetrics.getDataService();
        populateFields();
    }

    /**
     * The back key is consumed and sent to saveAndExit, while other keys keep their default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        saveAndExit();
        return true;
    }
}
