/*
 * A dialog for picking a province and then a city from the bundled raw resource areas.json.
 * onCreateView loads the JSON array of provinces, each with a name and a "cities" array whose
 * entries hold a name and a code "no", and shows the province names in a ListView. The first tap
 * stores the province and switches the list to its cities. The second tap reports the province,
 * city and city code through GetInforListener and dismisses the dialog. setProvince and setCity
 * only scroll the first view to a matching name.
 */
package dalnovex.xiaoli.jiarebang.sunsunlingshou.activity.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import dalnovex.xiaoli.jiarebang.R;

/**
 * Area picker: the provinces of res/raw/areas.json, then the cities of the one tapped; tapping a
 * city hands province, city and the city's code to the listener and closes.
 */
@SuppressLint("ValidFragment")
public class AddressFragment extends DialogFragment {
    private final GetInforListener listener;
    private boolean areaVisible = true;
    private String province;
    private String city;
    private JSONArray areas;
    /**
     * Null while the provinces are shown and set on the first tap; this field decides how the next
     * tap is read.
     */
    private JSONObject chosenProvince;
    private ListView listView;

    public interface GetInforListener {
        /**
         * This dialog passes area, district and district code as empty strings.
         */
        void onGetinforListener(String province, String city, String area, String district, String cityNo, String districtNo);
    }

    public AddressFragment() {
        // Without a listener, picking a city still closes the dialog but reports nothing.
        this(null);
    }

    public AddressFragment(GetInforListener listener) {
        this.listener = listener;
    }

    public void setAreaVisible(boolean areaVisible) {
        this.areaVisible = areaVisible;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public ListView getListView() {
        return listView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try (InputStream in = getResources().openRawResource(R.raw.areas)) {
            // \A matches only at the start of the input, so next() returns the whole stream as one
            // token.
            areas = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException | JSONException e) {
            // A file that cannot be read or parsed leaves an empty array, so the dialog shows an
            // empty list.
            areas = new JSONArray();
        }
        listView = new ListView(getContext());
        showProvinces();
        listView.setOnItemClickListener((parent, view, position, id) -> {
            try {
                // Tap positions refer to the list currently shown: provinces first, then the
                // cities of chosenProvince.
                if (chosenProvince == null) {
                    chosenProvince = areas.getJSONObject(position);
                    showCities();
                } else {
                    JSONObject c = chosenProvince.getJSONArray("cities").getJSONObject(position);
                    if (listener != null) {
                        listener.onGetinforListener(chosenProvince.getString("name"), c.getString("name"), "", "", c.getString("no"), "");
                    }
                    dismiss();
                }
            } catch (JSONException e) {
                // An entry missing a needed key closes the dialog without reporting anything.
                dismiss();
            }
        });
        return listView;
    }

    private void showProvinces() {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < areas.length(); i++) {
            names.add(areas.optJSONObject(i).optString("name"));
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        // indexOf returns -1 for a null or unmatched province, which leaves the list at the top; a
        // match at index 10 scrolls to row 10.
        int current = names.indexOf(province);
        if (current >= 0) {
            listView.setSelection(current);
        }
    }

    private void showCities() {
        ArrayList<String> names = new ArrayList<>();
        // This is the same array the click handler reads, so row positions match the city entries.
        JSONArray cities = chosenProvince.optJSONArray("cities");
        for (int i = 0; i < cities.length(); i++) {
            names.add(cities.optJSONObject(i).optString("name"));
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        int current = names.indexOf(city);
        if (current >= 0) {
            listView.setSelection(current);
        }
    }
}
