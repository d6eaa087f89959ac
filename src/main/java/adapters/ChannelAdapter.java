/*
 * Spinner adapter over HolderChannel items; each item shows as its toString() text in the simple
 * spinner row and in the drop-down row.
 */
package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.cynevio.fieldmetrics.pojos.HolderChannel;

import java.util.List;

public class ChannelAdapter extends ArrayAdapter<HolderChannel> {

    public ChannelAdapter(Context context, List<HolderChannel> channels) {
        super(context, android.R.layout.simple_spinner_item, channels);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
