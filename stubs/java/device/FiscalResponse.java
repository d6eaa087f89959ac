// Stand-in for the Datecs fiscal printer SDK's device.FiscalResponse, which cannot be had here: the named fields of
// one printer answer.
package device;

import java.util.LinkedHashMap;

public class FiscalResponse {
    private final LinkedHashMap<String, String> values;

    public FiscalResponse(int size) {
        values = new LinkedHashMap<>(Math.max(size, 1));
    }

    public void put(String name, String value) {
        values.put(name, value);
    }

    public String get(String name) {
        return values.get(name);
    }
}
