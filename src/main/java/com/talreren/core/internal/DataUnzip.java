package com.talreren.core.internal;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Stream;

public class DataUnzip {

    // 需要分发的数据文件路径
    private static final String[] s_dataFilepaths = new String[] {
        "data/Models/Code128Decoder.data",
        "data/Models/Code39ITFDecoder.data",
        "data/Models/DataMatrixQRCodeDeblur.data",
        "data/Models/DataMatrixQRCodeLocalization.data",
        "data/Models/EAN13Decoder.data",
        "data/Models/OneDDeblur.data",
        "data/Models/OneDLocalization.data",
        "data/Models/PDF417Deblur.data",
        "data/Models/PDF417Localization.data",
        "data/Templates/DBR-PresetTemplates.json"
    };

    // 需要分发的库文件路径
    private static final String[] s_libFilepaths = new String[] {
        // libs/linux/arm64
        "libs/linux/arm64/libDynamicPdf.so",
        "libs/linux/arm64/libTalrerenBarcodeReader.so",
        "libs/linux/arm64/libTalrerenCaptureVisionRouter.so",
        "libs/linux/arm64/libTalrerenCore.so",
        "libs/linux/arm64/libTalrerenImageProcessing.so",
        "libs/linux/arm64/libTalrerenLicense.so",
        "libs/linux/arm64/libTalrerenNeuralNetwork.so",
        "libs/linux/arm64/libTalrerenUtility.so",
        // libs/linux/x64
        "libs/linux/x64/libDynamicPdf.so",
        "libs/linux/x64/libTalrerenBarcodeReader.so",
        "libs/linux/x64/libTalrerenCaptureVisionRouter.so",
        "libs/linux/x64/libTalrerenCore.so",
        "libs/linux/x64/libTalrerenImageProcessing.so",
        "libs/linux/x64/libTalrerenLicense.so",
        "libs/linux/x64/libTalrerenNeuralNetwork.so",
        "libs/linux/x64/libTalrerenUtility.so",
        // libs/mac/universal2
        "libs/mac/universal2/libDynamicPdf.dylib",
        "libs/mac/universal2/libTalrerenBarcodeReader.dylib",
        "libs/mac/universal2/libTalrerenCaptureVisionRouter.dylib",
        "libs/mac/universal2/libTalrerenCore.dylib",
        "libs/mac/universal2/libTalrerenImageProcessing.dylib",
        "libs/mac/universal2/libTalrerenLicense.dylib",
        "libs/mac/universal2/libTalrerenNeuralNetwork.dylib",
        "libs/mac/universal2/libTalrerenUtility.dylib",
        // libs/win/x64
        "libs/win/x64/DynamicPdfx64.dll",
        "libs/win/x64/TalrerenBarcodeReaderx64.dll",
        "libs/win/x64/TalrerenCaptureVisionRouterx64.dll",
        "libs/win/x64/TalrerenCorex64.dll",
        "libs/win/x64/TalrerenImageProcessingx64.dll",
        "libs/win/x64/TalrerenLicensex64.dll",
        "libs/win/x64/TalrerenNeuralNetworkx64.dll",
        "libs/win/x64/TalrerenUtilityx64.dll",
        // libs/win/x86
        "libs/win/x86/DynamicPdf.dll",
        "libs/win/x86/TalrerenBarcodeReaderx86.dll",
        "libs/win/x86/TalrerenCaptureVisionRouterx86.dll",
        "libs/win/x86/TalrerenCorex86.dll",
        "libs/win/x86/TalrerenImageProcessingx86.dll",
        "libs/win/x86/TalrerenLicensex86.dll",
        "libs/win/x86/TalrerenNeuralNetworkx86.dll",
        "libs/win/x86/TalrerenUtilityx86.dll",
        // libs/linux/arm64
        "libs/linux/arm64/libTalrerenBarcodeReaderJni.so",
        // libs/linux/x64
        "libs/linux/x64/libTalrerenBarcodeReaderJni.so",
        // libs/mac/universal2
        "libs/mac/universal2/libTalrerenBarcodeReaderJni.dylib",
        // libs/win/x64
        "libs/win/x64/TalrerenBarcodeReader.dll",
        // libs/win/x86
        "libs/win/x86/TalrerenBarcodeReader.dll",
    };

    private static final String s_bundleName = "DBR";
    private static final String s_version = "11.4.1000";
    private static final String s_productName = "TalrerenBarcodeReaderJni"; // 核心 Jni 库名

    // 解压后的关键信息
    private static String s_os;                 // lower-case os.name
    private static String s_osName;             // win/linux/mac
    private static String s_archName;           // x64/x86/arm64/arm32
    private static String s_archFolderName;     // x64/x86/arm64/arm32/universal2
    private static String s_osLibPrefixName;    // lib or empty
    private static String s_osLibSuffixName;    // .so/.dylib/x64.dll/x86.dll
    private static String s_jniLibSuffixName;   // .so/.dylib/.dll
    private static String s_targetDir = "";     // 目标文件夹

    private static HashSet<String> s_allLibFilepaths = new HashSet<>(); // 所有库文件的路径

    static {
        unzipLibs();
    }

    public static String getOS() {
        return s_os;
    }

    public static String getOSLibPrefixName() {
        return s_osLibPrefixName;
    }

    public static String getOSLibSuffixName() {
        return s_osLibSuffixName;
    }

    public static String getJniLibSuffixName() {
        return s_jniLibSuffixName;
    }

    public static String getTargetDir() {
        return s_targetDir;
    }

    public static boolean hasLib(String libFilepath) {
        return s_allLibFilepaths.contains(libFilepath);
    }

    public static String getModuleLibName(String moduleName) {
        if (!s_productName.isEmpty()) {return s_productName;}
        return "Talreren" + moduleName + "Jni";
    }

    public static void init(){
        // just trigger static block
    }

    private static void unzipLibs() {
        try {
            // ==================================================
            // 1. get os and arch name
            // ==================================================
            // determine the target OS and architecture
            String os = System.getProperty("os.name").toLowerCase();
            String osarch = System.getProperty("os.arch").toLowerCase();
            String bits = System.getProperty("sun.arch.data.model"); // 32/64
            // determine the OS and architecture names
            String osName;
            String archName;
            String osLibPrefixName;
            String osLibSuffixName;
            String jniLibSuffixName;
            if (os.startsWith("win")) {
                osName = "win";
                if (bits.equals("32")) {
                    archName = "x86";
                } else {
                    archName = "x64";
                }
                String libSuffixName = ".dll";
                osLibPrefixName = ""; // no prefix for windows
                osLibSuffixName = archName + libSuffixName;
                jniLibSuffixName = libSuffixName; // no arch in the jni suffix for windows
            } else if (os.startsWith("linux")) {
                osName = "linux";
                if (bits.equals("32")) {
                    // do not support x86 for linux
                    if (osarch.equals("arm")) {
                        archName = "arm32";
                    } else {
                        throw new RuntimeException("Unsupported OS: " + os);
                    }
                } else {
                    if (osarch.startsWith("arm") || osarch.startsWith("aarch")) {
                        archName = "arm64";
                    } else {
                        archName = "x64";
                    }
                }
                String libSuffixName = ".so";
                osLibPrefixName = "lib";
                osLibSuffixName = libSuffixName;
                jniLibSuffixName = libSuffixName; // .so
            } else if (os.startsWith("mac")) {
                osName = "mac";
                if (osarch.startsWith("arm") || osarch.startsWith("aarch")) {
                    archName = "arm64";
                } else {
                    archName = "x64";
                }
                String libSuffixName = ".dylib";
                osLibPrefixName = "lib";
                osLibSuffixName = libSuffixName;
                jniLibSuffixName = ".dylib";
            } else {
                throw new RuntimeException("Unsupported OS: " + os);
            }
            s_os = os;
            s_osName = osName;
            s_archName = archName;
            s_archFolderName = archName;
            s_osLibPrefixName = osLibPrefixName;
            s_osLibSuffixName = osLibSuffixName;
            s_jniLibSuffixName = jniLibSuffixName;

            /**
             * ==================================================
             *  2. Filter files to be unzipped
             *  - for windows: all files of the architecture are in one folder, e.g. x64/x86
             *  - for linux: all files of the architecture are in one folder, e.g. arm64/x64
             *  - for mac: both architectures are in one universal folder
             * ==================================================
             */
            // memo unzipping file paths and target relative paths
            String archFolderName = archName;                   // initial arch folder name
            HashSet<String> unzippingLibSources = new HashSet<>();
            List<String[]> unzippingFilepathPairs = new ArrayList<>();
            // add all native data files
            for (String dataFilePath : s_dataFilepaths) {
                String sourceFilepath = "/" + dataFilePath;  // absolute path in JAR
                // 获取相对目录路径（去掉文件名）
                int beginIndex = dataFilePath.indexOf('/') + 1;
                int endIndex = dataFilePath.lastIndexOf('/');
                String dirRelativePath = beginIndex < endIndex ? dataFilePath.substring(beginIndex, endIndex) : "";
                unzippingFilepathPairs.add(new String[]{sourceFilepath, dirRelativePath});
            }
            // add all native library files
            String universalNativeFolderName = null;
            for (String libFilePath : s_libFilepaths) {
                String startWithOS = libFilePath.substring(libFilePath.indexOf('/') + 1);
                if (startWithOS.startsWith(osName)) {
                    String startWithArch = startWithOS.substring(osName.length() + 1);
                    // the universal architecture is obtained from the first library file path of this OS.
                    if (universalNativeFolderName == null) {
                        if (startWithArch.startsWith("universal")) {
                            universalNativeFolderName = startWithArch.substring(0, startWithArch.indexOf('/'));
                            archFolderName = universalNativeFolderName;
                            s_archFolderName = universalNativeFolderName;
                        } else {
                            universalNativeFolderName = "";
                        }
                    }
                    if (startWithArch.startsWith(archFolderName)) {
                        String sourceFilepath = "/" + libFilePath;
                        unzippingFilepathPairs.add(new String[]{sourceFilepath, ""});
                        unzippingLibSources.add(sourceFilepath);
                    }
                }
            }

            /**
             * ==================================================
             *  3. Create temporary folders in the system temporary directory
             *  The folder to unzip the files to.
             * ==================================================
             */
            Path tempPath =Files.createTempDirectory(null);
            String tempPathStr = tempPath.toString();
            File tempDir = new File(tempPathStr);
            tempDir.deleteOnExit();
            // build system temporary directory path/Talreren
            Path tempDirPath;
            if (os.startsWith("win")) {
                int pos = tempPathStr.lastIndexOf("\\");
                String systemTempDirPath = tempPathStr.substring(0, pos);
                tempDirPath = Paths.get(systemTempDirPath, "Talreren");
            } else if (os.startsWith("linux") || os.startsWith("mac")) {
                String systemTempDirPath = "/tmp";
                chmodFile(systemTempDirPath, "a+rx", null); // adds rights only: /tmp keeps its sticky and write bits
                // each user's own folder, as the libraries loaded from it must be writable by that user alone
                tempDirPath = Paths.get(systemTempDirPath, "talreren-" + System.getProperty("user.name"));
            } else {
                throw new RuntimeException("Unsupported OS: " + os);
            }
            String tempDirStr = tempDirPath.toString();
            File tempDirFile = tempDirPath.toFile();
            if (!tempDirFile.exists()) {
                tempDirFile.mkdirs();
            }
            if (!tempDirFile.isDirectory()) {
                throw new RuntimeException(tempDirStr + " is not a directory.");
            }
            if (os.startsWith("linux") || os.startsWith("mac")) {
                // a folder that another user made first, or a link, is not this user's
                if (!Files.getOwner(tempDirPath, LinkOption.NOFOLLOW_LINKS).equals(Files.getOwner(tempPath))) {
                    throw new RuntimeException(tempDirStr + " belongs to another user.");
                }
                chmodFile(tempDirStr, "700", null); // change the permission of the directory
            }

            /**
             * ==================================================
             * 4. Create the target folder the unzipped files are moved to.
             * ==================================================
             */
            // get the target folder path and create it.
            Path targetDirPath = Paths.get(tempDirStr, s_bundleName, s_version, archFolderName);
            String targetDirStr = targetDirPath.toString();
            File targetLibFileDir = new File(targetDirStr);
            if (!targetLibFileDir.exists()) {
                targetLibFileDir.mkdirs();
            }
            if (!targetLibFileDir.isDirectory()) {
                throw new RuntimeException(targetDirStr + " is not a directory.");
            }

            /**
             * ==================================================
             * 5. Unzip the files to the temporary folder and move them to the target folder
             * ==================================================
             */
            // list to save unziped files and their target paths
            List<String[]> unzippedFilepathTuples = new ArrayList<>();
            HashSet<String> createdRecords = new HashSet<>();
            // unzip data files and library files
            for (String[] unzippingFilepathPair : unzippingFilepathPairs) {
                String sourceFilepath = unzippingFilepathPair[0];
                String targetRelaiveDirpath = unzippingFilepathPair[1];
                // target filepath include the relative folder path of the jar library
                String tempFileDir = Paths.get(tempDir.getAbsolutePath(), targetRelaiveDirpath).toString();
                // skip files that were already unzipped
                if (createdRecords.contains(tempFileDir + "\\" + sourceFilepath)) {
                    continue;
                }
                createdRecords.add(tempFileDir + "\\" + sourceFilepath);
                String tempFilepath = unzipFile(sourceFilepath, tempFileDir);
                String targetFilePath = makeFilePathWithDir(sourceFilepath, Paths.get(targetLibFileDir.getAbsolutePath(), targetRelaiveDirpath).toString());
                unzippedFilepathTuples.add(new String[]{
                        sourceFilepath,
                        tempFilepath,
                        targetFilePath
                });
            }
            // List to save the paths of all library files.
            List<String> allLibFilepaths = new ArrayList<>();
            // List to save the paths of library files that need to be loaded.
            List<String> libFilepaths = new ArrayList<>();
            for (String[] unzippedFilepathTuple : unzippedFilepathTuples) {
                String sourceFilepath = unzippedFilepathTuple[0];
                String tempFilepath = unzippedFilepathTuple[1];
                String targetFilePath = unzippedFilepathTuple[2];

                // 对于 Linux 和 Mac，修改临时目录和临时文件的权限
                if (os.startsWith("linux") || os.startsWith("mac")) {
                    chmodFile(tempFilepath, "755", tempDirStr);
                }
                // 使用 MD5 校验，移动文件到目标库所在路径
                moveFileWithMD5(sourceFilepath, tempFilepath, targetFilePath);
                if (unzippingLibSources.contains(sourceFilepath)) {
                    libFilepaths.add(targetFilePath);
                    allLibFilepaths.add(targetFilePath);
                }
            }

            // delete the temporary folder
            clearDirectory(tempPath);
            tempDir.delete();

            // 加载库
            int totalLoadedLibCount = 0;
            boolean[] libLoadedFlags = new boolean[libFilepaths.size()];  // 记录每个库的加载状态
            while (totalLoadedLibCount < libFilepaths.size()) {
                boolean currentLoadedLibFlag = false;
                for (int i = 0; i < libFilepaths.size(); i++) {
                    if (libLoadedFlags[i]) {
                        continue;
                    }
                    try {
                        System.load(libFilepaths.get(i));
                        libLoadedFlags[i] = true;
                        ++totalLoadedLibCount;
                        currentLoadedLibFlag = true;
                    } catch (UnsatisfiedLinkError e) {
                        //ignore
                    }
                }
                if (!currentLoadedLibFlag) {
                    // can not load any more lib in current loop, stop trying
                    System.err.println("Failed to load all libs, " + totalLoadedLibCount + "/" + libFilepaths.size() + " loaded.");
                    break;
                }
            }
            s_targetDir = targetDirStr;
            s_allLibFilepaths.addAll(allLibFilepaths); // 保存所有库文件路径
        } catch (Exception e) {
            System.err.println("Unzip libs failed: " + e.getMessage());
        }
    }

    /**
     * Create a new file path with the target directory and source file name.
     * @param sourceFilepath source file path
     * @param targetDirpath target directory path
     * @return new file path with the target directory and source file name
     */
    private static String makeFilePathWithDir(String sourceFilepath, String targetDirpath) {
        sourceFilepath = sourceFilepath.replace('\\', '/'); // normalize to forward slash
        String sourceFileName = sourceFilepath.substring(sourceFilepath.lastIndexOf('/'));
        String targetFilepath = Paths.get(targetDirpath, sourceFileName).toString();
        return targetFilepath;
    }

    /**
     * Unzip file from JAR or resource.
     * @param sourceFilepath source file path in JAR or resource
     * @param targetDirpath target directory path to save the file
     * @return path of the written file
     * @throws IOException if an I/O error occurs
     */
    private static String unzipFile(String sourceFilepath, String targetDirpath) throws FileNotFoundException, IOException {
        // read file form zip
        InputStream sourceIS = DataUnzip.class.getResourceAsStream(sourceFilepath);
        try {
            // check if source file exists
            if (sourceIS == null) {
                throw new FileNotFoundException("Resource not found: " + sourceFilepath);
            }
            // make target file path and save the file
            String targetFilepath = makeFilePathWithDir(sourceFilepath, targetDirpath);
            File targetFile = new File(targetFilepath);
            // target file parent directory
            File targetParentFile = targetFile.getParentFile();
            if (!targetParentFile.exists()) {
                targetParentFile.mkdirs();
            }
            if (!targetParentFile.isDirectory()) {
                throw new RuntimeException("Target is not a directory: " + targetParentFile);
            }
            // write the source content to the target
            try (OutputStream targetOS = new FileOutputStream(targetFile)) {
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = sourceIS.read(buffer)) != -1) {
                    targetOS.write(buffer, 0, bytesRead);
                }
            }
            return targetFilepath;
        } finally {
            if (sourceIS != null) sourceIS.close();
        }
    }

    /**
     * Move file to target path unless an existing target already has the same MD5 checksum.
     * @param resourceFilePath path of the file in resources
     * @param sourceFilepath source file path to be moved
     * @param targetFilepath target file path to save the moved file
     */
    private static void moveFileWithMD5(String resourceFilePath, String sourceFilepath, String targetFilepath) throws IOException {
        // target directory
        File targetFile = new File(targetFilepath);
        File targetParentFile = targetFile.getParentFile();
        if (!targetParentFile.exists()) {
            targetParentFile.mkdirs();
        }
        if (!targetParentFile.isDirectory()) {
            throw new RuntimeException("Target is not a directory: " + targetParentFile);
        }
        // if target file already exists, check MD5 checksum
        if (!targetFile.exists()) {
            Files.move(Paths.get(sourceFilepath), Paths.get(targetFilepath));
        } else {
            // get the MD5 checksum of the resource in the jar
            String md5sum1 = md5sum(DataUnzip.class.getResourceAsStream(resourceFilePath));
            // get the MD5 checksum of the target file
            String md5sum2 = md5sum(new FileInputStream(targetFile));
            if (md5sum1.equals(md5sum2)) {
                // if MD5 matches, no need to move the file
                Files.delete(Paths.get(sourceFilepath));
            } else {
                // if MD5 does not match, move the file to target
                targetFile.delete(); // delete the old file
                Files.move(Paths.get(sourceFilepath), Paths.get(targetFilepath));
            }
        }
    }

    private static String md5sum(InputStream input) throws IOException {
        try (BufferedInputStream in = new BufferedInputStream(input)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            DigestInputStream digestInputStream = new DigestInputStream(in, digest);
            byte[] buffer = new byte[8192];
            while (digestInputStream.read(buffer) >= 0) {
                //ignore, all the data is read
            }
            ByteArrayOutputStream md5out = new ByteArrayOutputStream();
            md5out.write(digest.digest());
            return md5out.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 algorithm is not available: " + e);
        }
    }

    /**
     * Deletes all contents of the specified directory (but retains the directory itself).
     * @param dir directory path
     * @throws IOException if an I/O error occurs
     */
    public static void clearDirectory(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            throw new IllegalArgumentException(dir + " is not a directory");
        }

        try (Stream<Path> paths = Files.walk(dir)) {
            paths
                .sorted(Comparator.reverseOrder()) // 先删除子文件/子目录，再删父目录
                .filter(path -> !path.equals(dir)) // 跳过最外层目录
                .forEach(path -> {
                    try {
                        Files.delete(path);
                    } catch (IOException e) {
                        System.err.println("Failed to delete: " + path + " (" + e.getMessage() + ")");
                    }
                });
        }
    }

    /**
     * Change the permission of a file or directory to the specified mode (755, 700, a+rx).
     * If backTrackingRootPath is provided, it will change the permissions of the parent directories
     * as long as their paths are not shorter than backTrackingRootPath.
     */
    private static void chmodFile(String filePath, String mode, String backTrackingRootPath) {
        if (backTrackingRootPath != null) {
            Path path = Paths.get(filePath);
            while (path != null && path.toString().length() >= backTrackingRootPath.length()) {
                try {
                    Runtime.getRuntime().exec(new String[]{"chmod", mode, path.toString()}).waitFor();
                } catch (Throwable e) {}
                path = path.getParent();
            }
        } else {
            try {
                Runtime.getRuntime().exec(new String[]{"chmod", mode, filePath}).waitFor();
            } catch (Throwable e) {}
        }
    }

}
