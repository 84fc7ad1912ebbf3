/*
 * Money input with a currency selector. The edit text holds the amount, and tapping the currency
 * label opens a CurrencyPickerDialog over the fixed currency list. getPrice serialises the amount
 * and the chosen currency into a Price JSON with Gson, and setMoney preloads an amount and a
 * currency by list index.
 */
package com.lorsavia.schedule.block;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.entity.Price;
import com.lorsavia.schedule.widget.CurrencyPickerDialog;

public class ConsumeBlock extends LinearLayout implements View.OnClickListener {

    /**
     * Each entry is written as name-code. getPrice uses the first two hyphen-separated parts.
     * There are 16 entries, indices 0 to 15.
     */
    static final String[] currencies = { "港元-HKD", "美元-USD", "人民币-CNY", "澳门元-MOP", "新台币-TWD",
            "欧元-EUR", "英镑-CBP", "韩元-KRW", "日元-JPY", "新加坡元-SGD", "澳元-AUD",
            "加元-CAD", "卢布-RUB", "瑞士法郎-CHF", "越南盾-VND", "来西亚令吉-MYR" };
    private CurrencyPickerDialog currencyDialog;
    String currency = "人民币-CNY";
    int selectedIndex = 0;
    TextView currencyText;
    private EditText moneyEdit;
    private Context context;
    /**
     * Index 2 matches the default currency 人民币-CNY and is the item the dialog preselects.
     */
    private int currencyIndex = 2;

    public ConsumeBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.block_consume, this);
        moneyEdit = (EditText) findViewById(R.id.money_et);
        currencyText = (TextView) findViewById(R.id.currency_tv);
        currencyText.setOnClickListener(this);
    }

    public ConsumeBlock(Context context) {
        this(context, null);
    }

    public ConsumeBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.currency_tv:
                // Built once and reused, so the dialog keeps the currencyIndex of its first
                // opening. A later setMoney does not change a dialog that already exists.
                if (currencyDialog == null) {
                    currencyDialog = new CurrencyPickerDialog(context, currencies, new CurrencyClickListener(this),currencyIndex);
                }

                currencyDialog.show();

                break;
        }
    }

    public String getPrice() {
        String price = "";
        // An empty amount returns an empty string instead of JSON.
        if (!TextUtils.isEmpty(moneyEdit.getText().toString())) {
            String[] name = currency.split("-");
            Price price1 = new Price();
            price1.setCurrency_name(name[0]);
            price1.setCurrency_code(name[1]);
            price1.setCurrency_value(moneyEdit.getText().toString());
            // The unit is the same fixed character whatever currency is chosen.
            price1.setCurrency_unit("\uffe5");

            price = new Gson().toJson(price1);
        }
        return price;
    }

    /**
     * index must be in 0 to 15, or the array access throws. name only sets the label, so the label
     * and the currency getPrice uses can disagree if the caller passes mismatched values.
     */
    public void setMoney(String money, String name, int index) {
        currencyIndex = index;
        currency = currencies[index];
        moneyEdit.setText(money);
        currencyText.setText(name);
    }
}
