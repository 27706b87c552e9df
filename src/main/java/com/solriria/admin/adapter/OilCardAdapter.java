/*
 * Lists oil cards with balance and a type/binding summary. Each row has top-up, spend and a popup
 * menu for edit, history and delete. The hosting BaseActivity, given through setActivity, launches
 * every screen, shows progress and owns the dialog fragment manager. It must be set before any row
 * button is tapped. Deletion calls the removeOilCard service and removes the row only after a
 * successful response.
 */
package com.solriria.admin.adapter;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.solriria.admin.activity.BaseActivity;
import com.solriria.admin.activity.OilCardAddActivity;
import com.solriria.admin.activity.OilCardAddDetailActivity;
import com.solriria.admin.activity.OilCardDetailActivity;
import com.solriria.admin.dialog.ConfirmDialog;
import com.solriria.admin.factory.PopMenuHelper;
import com.work.api.open.Solriria;
import com.work.api.open.model.AddOilCardReq;
import com.work.api.open.model.client.OpenOilCard;
import com.work.util.ToastUtil;

import java.util.List;

public class OilCardAdapter extends BaseQuickAdapter<OpenOilCard,BaseViewHolder> {

    /**
     * Host activity used by every click handler for startActivityForResult, progress display and
     * the fragment manager.
     */
    private BaseActivity mActivity;

    public OilCardAdapter(@Nullable List<OpenOilCard> data) {
        super(R.layout.adapter_oilcard, data);
    }

    public void setActivity(BaseActivity activity) {
        mActivity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OpenOilCard item) {
        // The name view shows the card number and the number view shows the cardholder.
        helper.setText(R.id.name, item.getCardNumber());
        helper.setText(R.id.number, item.getCardholder());
        // Balance is shown as the currency prefix string concatenated directly with curMoney.
        helper.setText(R.id.money, getContext().getString(R.string.text_rmb)+item.getCurMoney());

        // The summary takes the form type/binding/object; for example cardType "2" and bindingType
        // "1" give type-2 text/bind-1 text/bindingObject. Unknown card types and any binding type
        // other than "1" fall back to the generic texts.
        StringBuilder stringBuilder = new StringBuilder();
        if("1".equals(item.getCardType())){
            stringBuilder.append(getContext().getString(R.string.text_oil_card_type_1));
        }else if("2".equals(item.getCardType())){
            stringBuilder.append(getContext().getString(R.string.text_oil_card_type_2));
        }else{
            stringBuilder.append(getContext().getString(R.string.text_oil_card_type_));
        }
        stringBuilder.append("/");
        if("1".equals(item.getBindingType())){
            stringBuilder.append(getContext().getString(R.string.text_oil_card_bind_type_1));
        }else{
            stringBuilder.append(getContext().getString(R.string.text_oil_card_bind_type_));
        }
        stringBuilder.append("/")
                .append(item.getBindingObject());

        helper.setText(R.id.content, stringBuilder);

        //add
        View topUpButton = helper.getView(R.id.btn_l_layout);
        topUpButton.setOnClickListener(v -> {
            // Type 1 is written on the list item itself before it is passed, so the detail screen
            // can tell a top-up from a spend (type 2).
            item.setType(1);
            mActivity.startActivityForResult(new Intent(getContext(), OilCardAddDetailActivity.class)
                            .putExtra(OilCardAddDetailActivity.class.getSimpleName(),item)
                    , 0);
        });
        //消耗
        View spendButton = helper.getView(R.id.btn_r_layout);
        spendButton.setOnClickListener(v -> {
            item.setType(2);
            mActivity.startActivityForResult(new Intent(getContext(), OilCardAddDetailActivity.class)
                            .putExtra(OilCardAddDetailActivity.class.getSimpleName(),item)
                    , 0);
        });
        //菜单menu
        View menuButton = helper.getView(R.id.btn_s_layout);
        // Clearing the tag on each bind throws away a menu built for the item a recycled row
        // showed before.
        menuButton.setTag(null);
        menuButton.setOnClickListener(v -> {
            // The popup is cached in the view tag, so it is built once per bind and reused until
            // the row is bound again.
            PopMenuHelper popMenu = (PopMenuHelper) menuButton.getTag();
            if (popMenu == null) {
                // The cached menu keeps the item from the current bind; the tag is cleared on
                // each bind.
                popMenu = new PopMenuHelper(R.menu.oil_card, menuButton, menuItem -> {
                    int itemId = menuItem.getItemId();
                    // Edit passes only the card id, while the history screen gets the whole card
                    // object.
                    if (itemId == R.id.editor) {
                        mActivity.startActivityForResult(new Intent(mActivity, OilCardAddActivity.class)
                                        .putExtra(OilCardAddActivity.class.getSimpleName(),item.getId())
                                , 0);
                    } else if (itemId == R.id.list) {
                        mActivity.startActivity(new Intent(mActivity, OilCardDetailActivity.class)
                                .putExtra(OilCardDetailActivity.class.getSimpleName(),item));
                    } else if (itemId == R.id.delete) {
                        new ConfirmDialog().setContent(R.string.text_oil_card_delete_dialog)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mActivity.showProgressLoading(false, false);
                                        AddOilCardReq request = new AddOilCardReq();
                                        request.setIds(item.getId());
                                        // The card id is sent as ids; the progress shown just
                                        // above is dismissed on every response, success or
                                        // failure.
                                        Solriria.getSession().removeOilCard(request, (request1, response) -> {
                                            mActivity.dismissProgress();
                                            if (response.isSuccess()) {
                                                // The position is read when the response arrives,
                                                // not when the menu was built, so it reflects the
                                                // row's current place in the list.
                                                remove(helper.getLayoutPosition());
                                            } else {
                                                ToastUtil.warning(mActivity, response.getMessage());
                                            }
                                        });
                                    }
                                }).show(mActivity.getSupportFragmentManager(), "delete");
                    }
                    // Returning false after handling any item, including ones not matched here.
                    return false;
                });
                menuButton.setTag(popMenu);
            }
            popMenu.showMenu(getContext());
        });
    }
}
