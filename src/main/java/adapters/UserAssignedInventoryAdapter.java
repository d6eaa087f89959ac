/*
 * Shows each SKU assigned to a user with its current quantity and the user's name, binding one
 * Inventory_user_assigned item to a recycled row through AssignmentViewHolder. The quantity is
 * formatted before binding using the shared SupportRoutines formats.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.Inventory_user_assigned;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class UserAssignedInventoryAdapter extends BaseAdapter {
    Resources resources;
    FieldMetricsDatabaseHelper supportRoutines;
    boolean selectionActive;
    Context context;
    ArrayList<Inventory_user_assigned> items = new ArrayList<>();
    int selectionIndex;

    DecimalFormat wholeNumberFormat = new DecimalFormat("###,###");
    DecimalFormat decimalFormat = new DecimalFormat("###,###.00");


    final Activity activity;

    /**
     * The passed list is stored by reference, so the caller must call notifyDataSetChanged after
     * changing it. Without an activity, resources come from the application context.
     */
    public UserAssignedInventoryAdapter(Activity act, ArrayList<Inventory_user_assigned> list) {
        this.selectionActive = false;
        this.selectionIndex = 0; // by default nothing

        this.activity = act;
        this.supportRoutines = baseFieldMetrics.getDatabaseHelper();
        this.context = activity;
        this.items = list;

        if(act == null){
            resources = baseFieldMetrics.getAppContext().getResources();
        }else {
            resources = activity.getResources();
        }
    }

    ImageLoader imageLoader = baseFieldMetrics.getInstance().getImageLoader();

    private class AssignmentViewHolder {
        TextView txtSkuName;
        TextView txtCurrentQty;
        TextView txtUserName;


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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AssignmentViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();

        items.get(position).getUniqueRowID();
        String skuName = items.get(position).getSkuName();
        double qty = items.get(position).getDblQty();
        String userName = items.get(position).getStrUserName();

        //get nicely formatted qty
        String finalQty = SupportRoutines.wholeAmountFormat.format(qty);
        // The quantity is first formatted as a whole number. SupportRoutines.isWholeAmount then
        // decides whether it is reformatted with the fraction format instead, so only amounts that
        // check is not treated as whole show decimals.
        if (!SupportRoutines.isWholeAmount(qty, 2.0)) {
            finalQty = SupportRoutines.fractionAmountFormat.format(qty);
        }


        // Inflates and caches the child views only when no recycled row is supplied. Otherwise the
        // holder stored in the tag is reused, and all three texts are overwritten below, so no
        // stale values remain.
        if (convertView == null) {
            holder = new AssignmentViewHolder();

            convertView = inflater.inflate(R.layout.inventory_user_assignments, null);

            holder.txtSkuName = (TextView) convertView
                    .findViewById(R.id.txtSkuName);



            holder.txtCurrentQty = (TextView) convertView
                    .findViewById(R.id.txtCurrentQty);

            holder.txtUserName = (TextView) convertView
                    .findViewById(R.id.txtUserName);


            convertView.setTag(holder);
        } else {
            //get the holder back
            holder = (AssignmentViewHolder) convertView.getTag();
        }


        holder.txtSkuName.setText(skuName);
        holder.txtCurrentQty.setText(finalQty);
        holder.txtUserName.setText(userName);


        return convertView;
    }
}
