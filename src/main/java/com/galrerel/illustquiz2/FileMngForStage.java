/*
 * Stores the stage list as one Java-serialized object in an app-private file and reads it back.
 * Save returns true only when writing finishes without an IOException. Load returns an empty list
 * when the file is missing, unreadable or holds an unknown class, so callers cannot tell a missing
 * file from an empty save.
 */
package com.galrerel.illustquiz2;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileMngForStage {

    // シリアライズを使用してデータを保存（MODE_PRIVATE）。戻り値　保存成功：true, 保存失敗：false
    public static boolean Save(Context context,List<StageItem> list,String fileName){
        boolean wResult = false;
        try(FileOutputStream outStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            ObjectOutputStream objectOutStream = new ObjectOutputStream(outStream)){
            objectOutStream.writeObject(list);
            objectOutStream.close();
            outStream.close();
            wResult = true;
        }catch(IOException e){
        }

        return wResult;
    }

    // シリアライズを使用してデータをロード
    public static List<StageItem> Load(Context context,String fileName){

        // Stays the empty default when any step below throws.
        List<StageItem> savedData = new ArrayList();
        try (FileInputStream inStream  = context.openFileInput(fileName);
             ObjectInputStream objectInStream = new ObjectInputStream(inStream)) {
            savedData = (ArrayList)objectInStream.readObject();
            objectInStream.close();
            inStream.close();
        }
        catch (IOException|ClassNotFoundException e){
        }
        return savedData;

    }
}
