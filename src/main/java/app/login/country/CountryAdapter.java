/*
 * Shows countries in a RecyclerView, each row with a name, area code and flag image, plus a letter
 * header on the first row of each starting letter. The constructor copies the given list into the
 * adapter's own list, so later changes to the caller's list are not seen. onBindViewHolder finds
 * the header row by scanning for the first country whose upper-cased first letter matches this
 * row's. A click on a row passes that country to the listener registered through setListener.
 */
package app.login.country;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.login.login.user.bean.CountryBean;

import app.ui.click.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {

    public final LayoutInflater inflater;
    public final List<CountryBean> countries = new ArrayList<>();
    public AssetManager assets;

    /**
     * list must be non-null; addAll throws NullPointerException on null.
     */
    public CountryAdapter(Context context, List<CountryBean> list) {
        inflater = LayoutInflater.from(context);
        if (Check.hasData(countries)) {
            countries.clear();
        }
        countries.addAll(list);
        assets = context.getAssets();
    }

    public List<CountryBean> getCountries() {
        return countries;
    }

    @NonNull
    @Override
    public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_select_country, parent, false);
        CountryViewHolder vh = new CountryViewHolder(view);
        vh.letterView = (TextView) view.findViewById(R.id.item_country_letter);
        vh.nameView = (TextView) view.findViewById(R.id.item_country_name);
        vh.areaCodeView = (TextView) view.findViewById(R.id.item_country_area_code);
        vh.iconView = (ImageView) view.findViewById(R.id.item_country_icon);
        return vh;
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CountryViewHolder holder, int position) {
        // Example with first letters A, A, B: row 1 maps to letter A, whose first row is 0, so its
        // header is hidden; rows 0 and 2 show "A" and "B".
        int questType = getFirstLetter(position);
        int letterPosition = findPositionForLetter(questType);

        // the letter header is shown only on the first item of its letter
        if (position == letterPosition) {
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(countries.get(position).firstLetter);
        } else {
            holder.letterView.setVisibility(View.GONE);
        }
        // The click handler is attached only when a listener is set at bind time, so a setListener
        // call after rows are bound takes effect as rows are rebound.
        if(listener != null){
            holder.itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    listener.onCountrySelected(countries.get(position));
                }
            });
        }
        holder.nameView.setText(countries.get(position).countryName);
        holder.areaCodeView.setText(countries.get(position).countryAreaCode);
        try {
            // The flag is read from assets at country/<countryIcon>.png and decoded on every bind.
            Bitmap bitmap = BitmapFactory.decodeStream(assets.open("country/" + countries.get(position).countryIcon + ".png"));
            holder.iconView.setImageBitmap(bitmap);
        } catch (Exception e) {
            // a missing icon leaves the image empty
        }
    }

    /**
     * Linear scan over all countries on each call; returns -1 when no country starts with letter.
     */
    public int findPositionForLetter(int letter) {
        for (int i = 0; i < getItemCount(); i++) {
            if(countries.get(i).firstLetter.toUpperCase().charAt(0) == letter){
                return i;
            }
        }
        return -1;
    }

    public int getFirstLetter(int position) {
        return countries.get(position).firstLetter.charAt(0);
    }



    public OnCountrySelectListener listener;
    public void setListener(OnCountrySelectListener listener) {
        this.listener = listener;
    }

    public interface OnCountrySelectListener{
        void onCountrySelected(CountryBean bean);
    }

    /**
     * The view fields are filled by onCreateViewHolder after construction, not by the constructor.
     */
    public static class CountryViewHolder extends RecyclerView.ViewHolder {

        public TextView letterView;
        public TextView nameView;
        public TextView areaCodeView;
        public ImageView iconView;

        public CountryViewHolder(View itemView) {
            super(itemView);
        }
    }
}
