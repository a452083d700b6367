/*
 * Saves error-report data to a private file instead of showing anything, and later hands that text
 * back once. setupCustomNotification registers a NotifRenderer with ErrReport. When the renderer
 * is called, it formats the data and writes it to the app's files directory on a worker thread
 * that the caller waits for. cstring reads that file line by line, deletes it and returns the
 * text.
 */
package util001.notification.ErrReportExtend;

import android.content.Context;
import android.content.Intent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import util001.notification.ErrReport;

public class NotifyErrorSilently {

    public static class NotifRenderer implements ErrReport.Callback {

        public static final String FILE_NAME = "__6dba__";
        /**
         * Static, so each new NotifRenderer replaces the context for every instance, and writeFile
         * reads it from here.
         */
        private static Context context;

        public NotifRenderer(Context c) {
            context = c;
        }

        @Override
        public Intent createErrorReportIntent(ErrReport.Data data) {

            try{

                // Without a context there is no files directory, so the report is dropped.
                if(data != null && NotifRenderer.context != null) {

                    final String writeText = ErrReport.appendLogText(data, "");

                    startWriteFileByThread(writeText);

                }
            }
            catch (Exception ignored){}

            // Returns null on every path, whether or not the write succeeded.
            return null;
        }

        // 스레드 만들어 파일 기록 하기
        private void startWriteFileByThread(String writeText){

            final Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        writeFile(writeText);
                    }
                    catch (Exception ignored){}
                }
            });

            th.start();

            try{
                // join blocks the calling thread until writeFile ends, so the file is finished
                // when createErrorReportIntent returns.
                th.join();
            }
            catch (Exception ignored){}
        }

        /**
         * 파일 쓰기.
         * @param s 적을 문자열.
         */
        private void writeFile(String s){

            try {
                // FileWriter opened without the append flag truncates the file, so only the latest
                // report is kept.
                File file = new File(context.getFilesDir(), FILE_NAME);

                // try-with-resources 구문을 사용해서 writer를 자동으로 닫도록 한다.
                try (FileWriter writer = new FileWriter(file)) {
                    writer.write(s);
                }
            }
            catch (Exception ignored){}
        }
    }


    /**
     * 전달 받은 컨텍스트로 오류 보고 대기 설정.
     * @param context 컨텍스트.
     */
    public static void setupCustomNotification(Context context){

        // 콜백 등록.
        try{
            ErrReport.registerCallback(new NotifRenderer(context));
        }
        catch (Exception ignored){}
    }

    /**
     * Returns null when no file exists. Otherwise it returns the saved text with every line ending
     * in a newline character.
     */
    public static String cstring(Context context){
        StringBuilder sb = new StringBuilder();

        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        try {
            final File file = new File(context.getFilesDir(), NotifRenderer.FILE_NAME);

            // 파일이 없다면 작업을 끝낸다.
            if(file.exists() == false)
                return null;

            // 텍스트 읽기 스트림 생성.
            fis = new FileInputStream(file);
            isr = new InputStreamReader(fis, "UTF-8");
            br = new BufferedReader(isr);

            // 텍스트 읽기.
            String str;
            while (true){

                str = br.readLine();

                // 안 읽혀지면 작업 끝내고 루프 탈출.
                if(str == null)
                    break;

                sb.append(str).append('\n');
            }

            // Deletion happens only after the whole file was read, so the same report is returned
            // just once.
            file.delete();
        }
        catch(Exception e) {
            // 오류 발생 시 읽은 거 까지만 반환.
            try{ if(br != null) br.close(); }catch(Exception skip){ return sb.toString(); }
            try{
                if(fis != null) fis.close();
            }
            catch(Exception skip){}

            // On this path the file is not deleted, so a later call reads it again.
            return sb.toString();
        }
        catch(Throwable t) {
            // 그 밖의 오류는 스트림을 닫고 다시 던진다.
            try{
                if(br != null) br.close();
                if(fis != null) fis.close();
            }
            catch(IOException ignored){}

            // Only Throwables that are not Exceptions reach here, so they are unchecked and
            // rethrowing needs no throws clause.
            throw t;
        }

        // 정상 처리.
        try {
            if(br != null) br.close();
            if(fis != null) fis.close();
        }
        catch(Exception ignored){}

        return sb.toString();
    }
}
