/*
 * Keeps a list of saved accounts in a file under a hidden folder on external storage, encrypted as
 * a whole with CipherUtil using folderName as the key. The file name gets a suffix from the game
 * pid, so each pid keeps its own list. Reads go through openConfigFile, then decryption, then
 * parseAccounts. saveAccount and removeAccount load the whole list, change it in memory and
 * rewrite the file through toJson and encryption. Each password also gets its own layer of
 * encryption keyed by the config file name, so a list can be parsed only with the name it was
 * written under.
 */
package com.torvato.sdk.confuse.account;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.torvato.sdk.confuse.cipher.CipherUtil;
import com.torvato.sdk.confuse.config.ConfigUtil;
import com.torvato.sdk.framework.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账号信息本地存储工具
 */
public class AccountStore {

    /**
     * 文件夹
     */
    private final String folderName = ".com.torvato.system";
    /**
     * 配置文件名
     */
    private final String configFileName = "system.config";
    /**
     * 上下文
     */
    private Context appContext;

    /**
     * toJson uses appContext to choose the password key, so it should resolve to the same pid as
     * the context passed to the other methods.
     */
    public AccountStore(Context appContext){
        this.appContext = appContext;
    }

    /**
     * 获取存放配置的隐藏目录
     * @param context
     * @return
     */
    private String getHiddenDir(Context context){
        // mkdir creates only the last folder level; the storage root itself is handled by
        // getExternalPath.
        File base = new File(getExternalPath(context)+File.separator+folderName);
        if(!base.exists()){
            base.mkdir();
        }
        return getExternalPath(context)+File.separator+folderName+ File.separator;
    }

    /**
     * 获取配置文件
     * @param context 上下文
     * @return 文件名
     */
    private String getConfigFileName(Context context){
        // Without a pid the plain name is used. Pids 102 and 104 share the ".102" suffix, and any
        // other pid is appended as it is, so pid "57" gives system.config.57. A non-numeric pid
        // makes parseInt throw to the caller.
        String fileName = configFileName;
        if(!TextUtils.isEmpty(ConfigUtil.getGamePid(context))){
            int pid = Integer.parseInt(ConfigUtil.getGamePid(context));
            if(pid == 102 || pid ==  104){
                LogUtil.debug("自营平台获取到的文件名:"+configFileName+"."+102);
                return configFileName+"."+102;
            }else{
                fileName = configFileName+"."+ConfigUtil.getGamePid(context);
                LogUtil.debug("获取到的文件名:"+fileName);
            }

        }
        return fileName;
    }

    public List<AccountInfo> readAccounts(String configFileName,Context context) {
        File configFile = openConfigFile(context,configFileName);
        // openConfigFile creates a missing file, so this returns null only when the file could not
        // be created; a new empty file returns null at the empty check below.
        if (!configFile.exists()) {
            return null;
        }

        BufferedReader br = null;
        StringBuffer buffer = null;
        String listAccountStr = "";
        try {
            br = new BufferedReader(new FileReader(configFile));
            String str = "";
            buffer = new StringBuffer();
            // Lines are joined with no separator, so the stored ciphertext must not depend on line
            // breaks.
            while ((str = br.readLine()) != null) {
                buffer.append(str);
            }
            listAccountStr = buffer.toString();
            br.close();

        } catch (Exception e) {
            e.printStackTrace();
            // 读取中途出错时保留已读到的内容
            if (buffer != null) {
                listAccountStr = buffer.toString();
            }
            if (null != br) {
                try {
                    br.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        }finally{
            if (null != br) {
                try {
                    br.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        // Empty content means there are no accounts, and this is returned as null, not as an empty
        // list.
        if (listAccountStr.equals("")) {
            return null;
        }

        List<AccountInfo> listAccount = new ArrayList<AccountInfo>();
        try{
            // The outer layer is decrypted with folderName, and configFileName is then the key for
            // each password. A decrypt failure leaves the empty list, while a parse failure
            // returns null from parseAccounts.
            listAccountStr = CipherUtil.decrypt(listAccountStr,folderName);
            listAccount = parseAccounts(listAccountStr,configFileName);
        }catch (Exception e) {
            e.printStackTrace();
        }

        return listAccount;
    }

    public void clearConfig(Context context){
        // Deletes only the file for the current pid; clearAll does the same.
        File configFile = openConfigFile(context, getConfigFileName(context));
        if(configFile.exists()){
            configFile.delete();
        }
    }

    public List<AccountInfo> loadAccounts(Context context) {
        return readAccounts(getConfigFileName(context),context);
    }

    public String getExternalPath(Context context) {

        String status = Environment.getExternalStorageState();
        // A path is returned only when storage is mounted; otherwise the result is null.
        if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断SD卡是否存在
            File external = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/");
            try {
                if (!external.exists() || external.isDirectory()) {
                    external.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return external.getAbsolutePath();
        }
        return null;
    }

    public File openConfigFile(Context context,String configFileName) {
        // A missing file is created empty. Creation errors are printed and the File is returned
        // anyway, so callers check exists().
        File configFile = new File(getHiddenDir(context) + File.separator + configFileName);
        try {
            if (!configFile.exists()) {
                configFile.createNewFile();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return configFile;
    }

    public void saveAccount(Context context, AccountInfo accountInfo) {
        List<AccountInfo> listAccounts = loadAccounts(context);
        if (listAccounts == null) {
            listAccounts = new ArrayList<AccountInfo>();
            listAccounts.add(accountInfo);
        } else {
            boolean isAdd = false;
            // Accounts match by uname, and every entry with that uname is updated. A blank new
            // password keeps the stored one, while vname, status, timestamp and extra are
            // overwritten, even with null.
            for (int i = 0; i < listAccounts.size(); i++) {
                if (listAccounts.get(i).getUname().equals(accountInfo.getUname())) {
                    if(!TextUtils.isEmpty(accountInfo.getPassword())){
                        listAccounts.get(i).setPassword(accountInfo.getPassword());
                    }
                    listAccounts.get(i).setVname(accountInfo.getVname());
                    listAccounts.get(i).setStatus(accountInfo.getStatus());
                    listAccounts.get(i).setTimestamp(accountInfo.getTimestamp());
                    listAccounts.get(i).setExtra(accountInfo.getExtra());
                    isAdd = true;
                }
            }
            // A new uname is added at the end, so the list keeps the order in which accounts were
            // first saved.
            if (!isAdd) {
                listAccounts.add(accountInfo);
            }

        }

        try {

            File configFile = openConfigFile(context, getConfigFileName(context));
            if(configFile.exists()){

                // The whole list is rewritten, because FileWriter with append false truncates the
                // file before the encrypted text is written.
                String str = toJson(listAccounts);

                try (FileWriter fw = new FileWriter(configFile.getAbsolutePath(), false)) {

                    fw.write(CipherUtil.encrypt(str,folderName));

                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void removeAccount(Context context,String name) {
        List<AccountInfo> listAccounts =   loadAccounts(context);

        // When there is no file or its content is empty, there is nothing to remove.
        if (listAccounts == null) {
            return;
        }

        // Keeps each account whose uname differs, so every duplicate of name is dropped. Removing
        // the last one leaves an empty list, for which toJson returns null.
        List<AccountInfo> newList = new ArrayList<AccountInfo>();
        for (AccountInfo accountInfo : listAccounts) {
            if (!accountInfo.getUname().equals(name)) {
                newList.add(accountInfo);
            }
        }
        try {

            File configFile = openConfigFile(context,  getConfigFileName(context));
            if(configFile.exists()){

                String str = toJson(newList);

                try (FileWriter fw = new FileWriter(configFile.getAbsolutePath(), false)) {

                    fw.write(CipherUtil.encrypt(str, folderName));

                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public List<AccountInfo> parseAccounts(String accountStr,String fileName) {
        LogUtil.debug("---->UserInfo:"+accountStr);
        JSONObject json = null;
        try {
            json = new JSONObject(accountStr);
            List<AccountInfo> listAccount = new ArrayList<AccountInfo>();

            // A missing user array, uname or pwd fails the whole parse, which returns null; the
            // optional fields fall back to null or 0.
            JSONArray itemsArray = json.getJSONArray("user");
            JSONObject itemObject;
            for (int i = 0; i < itemsArray.length(); i++) {
                itemObject = itemsArray.getJSONObject(i);
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.setUname( itemObject.getString("uname"));
                accountInfo.setVname( itemObject.optString("vname", null));
                // Each password is decrypted with fileName as the key, which matches the use of
                // getConfigFileName for the key in toJson.
                accountInfo.setPassword(CipherUtil.decrypt(itemObject.getString("pwd"), fileName));
                accountInfo.setStatus(itemObject.optInt("status"));
                accountInfo.setTimestamp(itemObject.optLong("timestamp"));
                accountInfo.setExtra(itemObject.optString("extra", null));
                listAccount.add(accountInfo);
            }
            return listAccount;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String toJson(List<AccountInfo> accounts){
        try{
            // Null or empty input returns null, and so does any JSON or cipher error.
            if(accounts!= null && accounts.size()>0){
                JSONObject json = new JSONObject();
                JSONArray itemsArray = new JSONArray();
                JSONObject itemObject;
                for (int i = 0; i < accounts.size(); i++) {
                    itemObject = new JSONObject();
                    itemObject.put("uname", accounts.get(i).getUname());
                    itemObject.put("vname", accounts.get(i).getVname());
                    // The password key is the current config file name taken from appContext, for
                    // example system.config.57.
                    itemObject.put("pwd", CipherUtil.encrypt(accounts.get(i).getPassword(),getConfigFileName(appContext)));
                    itemObject.put("status", accounts.get(i).getStatus());
                    itemObject.put("timestamp", accounts.get(i).getTimestamp());
                    itemObject.put("extra", accounts.get(i).getExtra());
                    itemsArray.put(itemObject);
                }
                json.put("user", itemsArray);
                return json.toString();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 清除全部账号
     * @param context
     */
    public void clearAll(Context context){
        clearConfig(context);
    }

}
