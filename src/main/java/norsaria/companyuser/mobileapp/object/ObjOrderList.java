package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

// 주문아이템을 관리하기 위한 개체
public class ObjOrderList {
    // 주문목록
    @SerializedName("list")
    private ArrayList<ObjOrder> list = new ArrayList<>();

    // 주문목록을 반환한다.
    public ArrayList<ObjOrder> getList() {
        // Returns the live list, so changes made by the caller change this object.
        return list;
    }
}
