/*
 * Builds contact details for printed order slips, masked when asked. getAcctorInfo and
 * getSenderInfo copy recipient or sender fields from an order into a ContractInfo, put "*" in
 * place of some missing values, and may pass the result to hidePravicty. hidePravicty shortens
 * names and addresses with maskRight and stars phones with maskMiddle. Any value that already
 * contains "*" is left as it is. needHideAcceptorInfo and needHideSenderInfo decide on masking
 * from a local code-table lookup, and getAcceptPhoneNumber chooses between the real and the
 * virtual recipient number.
 */
package com.ixvoro.android.zsww.base.printService;

import android.text.TextUtils;

import com.ixvoro.android.zsww.base.greendao.service.CodeInfoDBService;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;

public class PrivateProtectUtil{

        public class ContractInfo {
            public String name;
            public String cellPhone;
            public String address;
        }

    public ContractInfo getAcctorInfo(OrderItemForAndroid podAndroid, boolean needsPrivateProtect){
        ContractInfo sInfo = new ContractInfo();
        sInfo.name = podAndroid.acceptPerson;

        sInfo.cellPhone = podAndroid.acceptPhone;
        // A non-empty virtual number replaces the real phone and turns off phone masking, so it
        // prints in full. Name and address masking still follow needsPrivateProtect.
        boolean isHidePhoneNumber = needsPrivateProtect;
        if (!TextUtils.isEmpty(podAndroid.recipientVirtualNumber)){
            sInfo.cellPhone = podAndroid.recipientVirtualNumber;
            isHidePhoneNumber = false;
        }
        sInfo.address = podAndroid.acceptAddress;
        //null处理
        if(sInfo.address == null){
            sInfo.address = "*";
        }
        if (sInfo.name == null){
            sInfo.name = "*";
        }
        if (sInfo.cellPhone == null){
            sInfo.cellPhone = "*";
        }

        if (needsPrivateProtect){
               hidePravicty(sInfo,isHidePhoneNumber,true,true);
        }
        return sInfo;
    }

    public ContractInfo getSenderInfo(OrderItemForAndroid podAndroid, boolean needsPrivateProtect){
        ContractInfo sInfo = new ContractInfo();
        // The customer name is used whenever sendPerson is null or empty.
        if(!TextUtils.isEmpty(podAndroid.sendPerson)){
            sInfo.name = podAndroid.sendPerson;
        }else{
            sInfo.name = podAndroid.customerName;
        }
        // Unlike name and address, a null sender phone is not replaced and stays null;
        // hidePravicty skips null fields.
        sInfo.cellPhone = podAndroid.sendPhone;
        sInfo.address = podAndroid.sendAddress;
        //null处理
        if(sInfo.name == null){
            sInfo.name = "*";
        }
        if(sInfo.address == null){
            sInfo.address= "*";
        }

        if (needsPrivateProtect){
            // The sender phone is always masked here, because the sender side has no
            // virtual-number override.
            hidePravicty(sInfo,true,true,true);
        }
        return sInfo;
    }

    /**
     * @return true 表示使用虚拟号码 false表示使用原号码
     */
    public boolean hasVirtualPhoneNumber(String acceptPhone, String recipientVirtualNumber){
        // Returns true only when a virtual number exists and the real number is missing or already
        // contains "*". A real number without "*" always wins.
        if (!TextUtils.isEmpty(recipientVirtualNumber) && (TextUtils.isEmpty(acceptPhone) || acceptPhone.contains("*"))){
            return true;
        }

        return false;

    }

    /**
     *
     * @param info
     * @param isHidePhoneNumber  是否使用中间隐藏整个手机号
     * @param isHideName        是否隐藏姓名
     * @param isHideAddress     是否隐藏地址
     */
    public void hidePravicty(ContractInfo info ,boolean isHidePhoneNumber ,boolean isHideName ,boolean isHideAddress){
        // A field is rewritten only when it is non-null and free of "*"; when its flag is false
        // the value is assigned back unchanged.
        String pName = info.name;
        if (pName != null){
            if (!pName.contains("*")){
                if (isHideName){
                    pName = maskRight(pName,1);
                }
                info.name = pName;
            }
        }
        String cellphone = info.cellPhone;
        if (cellphone != null){
            if (!cellphone.contains("*")){//已含*的号码不再处理
                if (isHidePhoneNumber){
                    // For an 11-digit number, begin is 3 and end is 7, so the result is the first
                    // three digits, four stars and the last four.
                    cellphone = maskMiddle(cellphone,8,4);
                }
                info.cellPhone = cellphone;
            }
        }

        String address = info.address;
        if (address != null){
            if (!address.contains("*")){
                if (isHideAddress){
                    address = maskRight(address,7);
                }
                info.address = address;
            }
        }
    }

    /**
     * Stars maskStartIndex characters that start retainLength characters from the end, keeping the
     * head before them and the tail after them.
     */
    public String maskMiddle(String content, int retainLength, int maskStartIndex)
    {

        if (content.length() < 2)
        {
            return content;
        }

        int begin = content.length() - retainLength;
        if (begin < 0)
        {
            begin = 0;
        }
        int end = begin + maskStartIndex;

        // end is capped at the last index, so at least one trailing character always survives. For
        // example, "12345" with (8,4) gives begin 0 and end 4, which yields "****5"; "123" gives
        // end 2 and a mask of 2, which yields "**3".
        if (end > content.length()-1)
        {
            end = content.length()-1;
            maskStartIndex = end - begin;
        }

        String headKeep = content.substring(0, begin);
        String tailKeep = content.substring(end); //保留尾部

        // maskStartIndex must not exceed the length of this star string, or substring throws.
        String masks = "**********************************";
        String middle = masks.substring(0, maskStartIndex);

        String ret = String.format("%s%s%s", headKeep, middle, tailKeep);

        return ret;
    }
    /**
     * Keeps the first retainLength characters and appends at most three stars. For example, a
     * 20-character address with retainLength 7 becomes its first 7 characters plus "***", and a
     * three-character name with 1 becomes one character plus "**".
     */
    public String maskRight(String content, int retainLength)
    {
        // 保留长度参数有效性检查
        if (TextUtils.isEmpty(content))
            return content;

        // A value no longer than retainLength is returned unmasked.
        if (content.length() <= retainLength)
            return content;

        // 保留左侧
        String leftPart = content.substring(0, retainLength);

       int maskLegth = content.length() - retainLength;
        if (maskLegth > 3)
            maskLegth = 3;

        StringBuilder sb = new StringBuilder(leftPart);

        for (int i = 0; i < maskLegth; i++)
            sb.append("*");

        return sb.toString();
    }

    /**
     * Returns true when findByCodeOrName returns any entry for "SIGN_ORDER_PRINT_ENCRYPT" and
     * orgCode; an empty orgCode skips the lookup and gives false.
     */
    public boolean needHideAcceptorInfo(String orgCode){
        if (TextUtils.isEmpty(orgCode)){
            return false;
        }

       return CodeInfoDBService.findByCodeOrName("SIGN_ORDER_PRINT_ENCRYPT", orgCode).size()>0;
    }
    /**
     * Same lookup as needHideAcceptorInfo, so both methods give the same answer for any orgCode.
     */
    public boolean needHideSenderInfo(String orgCode){
        if (TextUtils.isEmpty(orgCode)){
            return false;
        }
        return CodeInfoDBService.findByCodeOrName("SIGN_ORDER_PRINT_ENCRYPT", orgCode).size()>0;
    }

    /**
     * Uses the virtual number only under the hasVirtualPhoneNumber rule; otherwise returns
     * accepPhone as it is, even when it is null.
     */
    public String getAcceptPhoneNumber(String accepPhone,String recipientVirtualNumber){
        if (hasVirtualPhoneNumber(accepPhone,recipientVirtualNumber)){
            return recipientVirtualNumber;
        }else{
            return accepPhone;
        }
    }
}
