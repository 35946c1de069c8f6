package net.telrevan.aimee.aa_avator_sync;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Adds path+srcFile to the zip, recursing into directories. path must end with a separator.
     */
    private static void addToZip(String path,String srcFile,ZipOutputStream zipOutputSteam) throws Exception{
        if (zipOutputSteam == null)
            return;
        File file = new File(path+srcFile);
        // The entry name is srcFile without the zipped folder's own name. For example,
        // /a/folder/sub/x.png is stored as sub/x.png.
        String entryName = srcFile.substring(srcFile.indexOf(File.separator) + 1);
        if(file.isFile()){
            ZipEntry zipEntry =  new ZipEntry(entryName);
            FileInputStream inputStream = new FileInputStream(file);
            try {
                zipOutputSteam.putNextEntry(zipEntry);
                int len;
                byte[] buffer = new byte[4096];
                while((len=inputStream.read(buffer)) != -1)
                {
                    zipOutputSteam.write(buffer, 0, len);
                }
            } finally {
                inputStream.close();
            }
            zipOutputSteam.closeEntry();
        }
        else{
            String fileList[] = file.list();
            //若文件夹为空，则只需在目的地zip文件中写入一个目录进入点
            if(fileList.length <= 0)
            {
                zipOutputSteam.putNextEntry(new ZipEntry(entryName+File.separator));
                zipOutputSteam.closeEntry();
            }
            //递归压缩文件夹中的文件
            for (int i = 0; i <fileList.length ; i++) {
                // The child's name is joined to srcFile, so its folders stay in the entry name.
                addToZip(path,srcFile+File.separator+fileList[i],zipOutputSteam);
            }

        }

    }

    /**
     * To zip folder.
     *
     * @param srcFolder the src folder
     * @param destZipFile the dest zip file
     * @throws Exception the exception
     */
    public static void zipFolder(String srcFolder, String destZipFile) throws Exception{
        // The walk starts from srcFolder's parent, so srcFolder must include a parent directory.
        ZipOutputStream zipOutputSteam=new ZipOutputStream(new FileOutputStream(destZipFile));
        try {
            File file = new File(srcFolder);
            String path=file.getParent()+File.separator;
            addToZip(path,file.getName(),zipOutputSteam);
            // finish writes the zip's central directory before the stream is closed.
            zipOutputSteam.finish();
        } finally {
            zipOutputSteam.close();
        }
    }
    /**
     * To unzip.
     *
     * @param destDir the dest dir
     * @param inputStream the zip input stream
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public static void unzip(String destDir, InputStream inputStream) throws IOException{
        // Reads entries until getNextEntry returns null. inputStream is not closed here, so the
        // caller keeps it.
        ZipInputStream zipInputStream= new ZipInputStream(inputStream);
        ZipEntry zipEntry = zipInputStream.getNextEntry();
        // The canonical form resolves "..", "." and symlinks, so the prefix test compares real
        // locations.
        String destPath=new File(destDir).getCanonicalPath();

        while(zipEntry!=null){
            String name=zipEntry.getName();
            File file = new File(destDir+File.separator+name);

            // The appended separator keeps a sibling such as dest2 from passing for dest. An entry
            // that resolves to destDir itself is also skipped.
            String canonicalPath=file.getCanonicalPath();
            // skip entries that would be written outside destDir
            if(!canonicalPath.startsWith(destPath+File.separator)){
                zipInputStream.closeEntry();
                zipEntry=zipInputStream.getNextEntry();
                continue;
            }
            // Zip directory entries end with "/" on every platform, so File.separator is not used
            // here.
            if(name.endsWith("/")){
                file.mkdir();
            }else{
                // Parents are created because a file entry may come before its directory entry, or
                // have none.
                if(!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                // An existing file is overwritten from its start.
                FileOutputStream outputStream=new FileOutputStream(file);
                BufferedOutputStream bufferedOutputStream=new BufferedOutputStream(outputStream);
                try {
                    int len;
                    byte[] buffer=new byte[1024];
                    //可读取当前条目
                    while ((len=zipInputStream.read(buffer))!= -1){
                        bufferedOutputStream.write(buffer,0,len);
                    }
                } finally {
                    bufferedOutputStream.close();
                    outputStream.close();
                }
            }
            zipInputStream.closeEntry();
            zipEntry=zipInputStream.getNextEntry();
        }
    }
}
