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

    private boolean validateAndSaveReceipt() {
        if (!this.inputsParsed) {
            return false;
        }
        if (this.qtyReceived > this.qtySent) {
            AppUtils.showToast(this, "Received Qty must be less than or equal to Sent Qty", 0);
            this.qtyReceivedInput.setText("");
            return false;
        }
        if (this.qtyReceived < this.qtySent && (!AppUtils.isNotEmpty(this.receiverComments) || this.receiverComments.trim().length() < 5)) {
            AppUtils.showToast(this, "Please give a reason (more than 2 words) for Receiving less than Quantity issued or your Answers will not be saved.", 0);
            return false;
        }
        if (AppUtils.isNotEmpty(this.qtyReceivedInput.getText().toString())) {
            this.inventoryRepository.receiveInventorySku(this.qtyReceived, this.receiverComments, this.item);
        }
        return true;
    }

    private void saveAndExit() {
        readInputs();
        if (validateAndSaveReceipt()) {
            setResultData();
        } else {
            AppUtils.showToast(this, "Nothing Saved.", 0);
        }
        finish();
    }

    private void populateFields() {
        this.extras = getIntent().getExtras();
        this.item = new InventoryMovementItemWithSKU();
        if (this.extras != null) {
            this.item = (InventoryMovementItemWithSKU) getIntent().getExtras().getParcelable("inventoryMovementItemWithSKU");
            this.position = this.extras.getInt("position");
        }
        if (this.item != null) {
            this.skuNameView.setText(this.item.getName());
            this.qtySentView.setText(this.item.getQuantitySent());
            String string = String.valueOf(this.item.getQtyReceived());
            this.qtyReceivedInput.setText("");
            if (AppUtils.isNotEmpty(string) && Double.valueOf(string).doubleValue() != 0.0d) {
                this.qtyReceivedInput.setText(string);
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
        this.skuNameView = (TextView) findViewById(R.id.txtInventoryHelperSkuName);
        this.qtySentView = (TextView) findViewById(R.id.txtInventoryHelperQtySent);
        this.qtyReceivedInput = (EditText) findViewById(R.id.editInventoryHelperQtyReceived);
        this.receiverCommentsInput = (EditText) findViewById(R.id.editReceiverComments);
        this.referenceNumberView = (TextView) findViewById(R.id.txtInventoryHelperActualReferenceNumber);
        this.senderNameView = (TextView) findViewById(R.id.txtInventoryHelperSentByName);
        this.sentDateView = (TextView) findViewById(R.id.txtInventoryHelperSentOnDate);
        this.recipientNameView = (TextView) findViewById(R.id.txtInventoryHelperSentTo);
        this.senderRemarksView = (TextView) findViewById(R.id.txtInventoryHelperSenderComments);
        this.metaDataLayout = (ConstraintLayout) findViewById(R.id.constInventoryMetaData);
        ImageView imageView = (ImageView) findViewById(R.id.imgToggleSkuMetaData);
        this.toggleMetaDataImage = imageView;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (activity_inventory_helper.this.metaDataLayout.getVisibility() == 0) {
                    activity_inventory_helper.this.metaDataLayout.setVisibility(View.GONE);
                } else {
                    activity_inventory_helper.this.metaDataLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        TextView textView = (TextView) findViewById(R.id.btnSaveReceiveQtyEdit);
        this.saveButton = textView;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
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
        setResult(-1);
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        setResult(12, intent);
        bundle.putString("NewReceivedQty", String.valueOf(this.qtyReceived));
        bundle.putLong("position", this.position);
        bundle.putString("ReceiverComments", this.receiverComments);
        intent.putExtras(bundle);
    }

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

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.inventory_helper);
        bindViews();
        this.inventoryRepository = baseFieldMetrics.getDataService();
        populateFields();
    }

    @Override // android.app.Activity, android.view.KeyEvent.Callback
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i != 4) {
            return super.onKeyDown(i, keyEvent);
        }
        saveAndExit();
        return true;
    }
}
