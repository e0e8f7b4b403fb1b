/*
 * A settings menu screen: the constructor loads its images and the stored music file list and
 * picks the starting row. render then draws the rows and the highlight for menuState, onKey
 * changes that state, the music selection and the sound level, and update and getFrameRate do the
 * per-tick work. The left soft key copies the chosen music and sound level into GameData and the
 * settings store before it switches to the main menu. Row 4 leads through a warning (state 5),
 * resetGameData and a 30-tick wait (state 6) back to a normal row.
 */
package bravadex;

import javax.microedition.lcdui.Image;

import pelmemex.GameCanvas;
import pelmemex.Layout;
import unnamed.AssetLoader;
import unnamed.FileLister;
import unnamed.GraphicsWrapper;
import unnamed.HighScoreStore;
import unnamed.MainMenuScreen;
import unnamed.MusicStore;
import unnamed.SettingsStore;
import unnamed.TimedScreen;

/**
 * Settings menu. menuState 1 to 4 is the highlighted row (search, select music, sound, reset), 5
 * is the reset warning and 6 is the wait after a reset. While GameData.stage is not -1, only rows
 * 3 and 4 can be chosen.
 */
public final class DanceMenuScreen extends TimedScreen {
    private Image barImage; //选项栏图片
    private Image barHighlightImage; //选项栏高亮图片
    private Image sliderImage; //滑动条图片
    private Image sliderHighlightImage; //滑动条高亮图片
    private Image soundIcon; //声音图标图片
    private Image backgroundImage; //背景图片
    /**
     * Points at sliderImage after construction and at sliderHighlightImage after a left or right
     * press on row 2; update points it back at sliderImage.
     */
    private Image sliderCurrentImage; //当前滑动条图片

    /**
     * These five layout values are set in the constructor, not here. With itemY 30, rowHeight 40
     * and rowGap 15, render puts the four bars at y 30, 100 (30+40+30), 155 (30+80+15+30) and 210
     * (30+120+30+30).
     */
    private int itemX = 0; //游戏项X
    private int itemY = 0; //游戏项Y
    private int rowGap = 0; //游戏项间隔
    private int rowHeight = 0; //游戏项高度
    private int sliderWidth = 0; //滑动条长度

    /**
     * Stays null if MusicStore cannot be opened in the constructor; reading its length then
     * throws, and the catch skips the rest of the setup.
     */
    private String[] musicFiles = null; //已记录的音乐文件名列表
    /**
     * Kept equal to musicFiles.length wherever the list is replaced, and used as the wrap point
     * for left and right on row 2.
     */
    private int musicCount = 0; //已记录的音乐文件个数
    /**
     * Static, but the constructor overwrites it from GameData.selectedMusicIndex each time a new
     * screen is built.
     */
    private static int selectedIndex = 0;  //当前选中的音乐序号

    /**
     * Stays -1 until the constructor picks the starting row, so render highlights nothing before
     * then.
     */
    private int menuState = -1; //菜单阶段状态
    /**
     * Set at the start of every onKey, even for keys with no effect. render reads it to choose
     * which slider arrow to highlight, and update reads it to restore the plain slider.
     */
    private int lastKeyCode; //最近一次操作的键值

    /**
     * Copied into soundLevel when a screen is built and written back only by the left soft key, so
     * leaving with the right soft key drops a sound change.
     */
    public static int savedSoundSetting; //保存的声音设置

    /**
     * Either 0 or 1. It selects a 26-pixel-wide column of the sound icon: 0 draws x 0 to 25 and 1
     * draws x 26 to 51.
     */
    private int soundLevel = 0; //声音设置值(0或1)
    /**
     * Counted up by getFrameRate only in state 6; while it is above zero the soft key labels are
     * not drawn.
     */
    private int tickCounter = 0; //重置等待帧计数
    /**
     * Worked out again from musicFiles and selectedIndex at the start of each render.
     */
    private String displayTitle; //显示的音乐标题
    /**
     * 构造函数
     */

    public DanceMenuScreen() {
        // A fresh instance has every image field null, so each check passes and every new screen
        // loads all six image files.
        try {
            if (barImage == null) {
                barImage = Image.createImage("/setting/bar5.png"); //选项栏图片
            }

            if (barHighlightImage == null) {
                barHighlightImage = Image.createImage("/setting/bar5light.png"); //选项栏高亮图片
            }

            if (sliderImage == null) {
                sliderImage = Image.createImage("/setting/s2.png"); //滑动条图片
                sliderCurrentImage = sliderImage;
            }

            if (sliderHighlightImage == null) {
                sliderHighlightImage = Image.createImage("/setting/s2light.png"); //滑动条高亮图片
            }

            if (soundIcon == null) {
                soundIcon = Image.createImage("/setting/sound.png"); //声音图标图片
            }

            if (backgroundImage == null) {
            	backgroundImage = Image.createImage("/LangSelect.jpg"); //背景图片
            }

            if (MusicStore.open()) {
                musicFiles = MusicStore.readAll(); //已记录的音乐文件列表
    			MusicStore.close();
            }

            musicCount = musicFiles.length;

            // This index may point past the end of the list just read; render checks it against
            // musicFiles.length before it reads a name.
            selectedIndex = GameData.selectedMusicIndex;

            soundLevel = savedSoundSetting;

            // Rows 1 and 2 cannot be chosen while a stage is set, so the cursor starts on row 3,
            // the sound row.
            if (GameData.stage != -1) {
                menuState = 3;
            } else {
                menuState = 1;
            }

            itemX = 120;
            itemY = 30;
            rowGap = 15;
            rowHeight = 40;
            sliderWidth = 196;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void render(GraphicsWrapper graphics) {
    	// The title is worked out first so every row below can draw it. All drawing is wrapped in
    	// one try, so an exception ends only the current frame.
    	try {
    		
            // A null entry keeps the title from the previous frame. With no stored music the title
            // is empty.
            if (selectedIndex >= musicFiles.length) {
                displayTitle = "";
            } else if (musicFiles[selectedIndex] != null) {
                displayTitle = musicFiles[selectedIndex];
            }
            if (displayTitle != null && selectedIndex < musicFiles.length && musicFiles[selectedIndex] != null) {
                // Longer names keep their first five characters plus an ellipsis, e.g. "dance.mp3"
                // (9 characters) shows as "dance...".
                if (displayTitle.length() > 5) {
                    displayTitle = musicFiles[selectedIndex].substring(0, 5) + "...";
                }

                //未截断的标题去掉扩展名
                if (!displayTitle.endsWith("...")) {
                    // Only names of 5 or fewer characters get here; the first dot in the last four
                    // places is dropped with what follows it, e.g. "a.mp3" shows as "a".
                    if (displayTitle.substring(displayTitle.length() - 4, displayTitle.length() - 3).equals(".")) {
                        displayTitle = displayTitle.substring(0, displayTitle.length() - 4);
                    } else if (displayTitle.substring(displayTitle.length() - 3, displayTitle.length() - 2).equals(".")) {
                        displayTitle = displayTitle.substring(0, displayTitle.length() - 3);
                    } else if (displayTitle.substring(displayTitle.length() - 2, displayTitle.length() - 1).equals(".")) {
                        displayTitle = displayTitle.substring(0, displayTitle.length() - 2);
                    } else if (displayTitle.substring(displayTitle.length() - 1).equals(".")) {
                        displayTitle = displayTitle.substring(0, displayTitle.length() - 1);
                    }
                }
            }
            //绘制背景
            graphics.setColor(0xffffff);
            graphics.setFont(Layout.fontSmall);
            graphics.drawImage(backgroundImage, 0, 0, 20);
            //绘制“搜索音乐”选项
            graphics.drawString("搜索音乐:", 10, 0, 20);
            graphics.drawImage(barImage, itemX, itemY, 17);
            graphics.drawString("搜索", itemX, itemY + 10, 17);
            //绘制“选择音乐”选项
            graphics.drawString("选择音乐:", 10, 70, 20);
            graphics.drawImage(barImage, itemX, itemY + rowHeight + 30, 17);
            // The two slider arrows sit 5 pixels outside a 196-pixel span centred on the screen.
            // On a 240-pixel-wide screen that is x 17 and x 223 (22 + 196 + 5).
            graphics.drawImage(sliderCurrentImage, (Layout.screenWidth - sliderWidth) / 2 - 5, itemY + rowHeight + 30, 17);
            graphics.drawRegion(sliderCurrentImage, 0, 0, 31, 40, 2, (Layout.screenWidth - sliderWidth) / 2 + sliderWidth + 5, itemY + rowHeight + 30, 17);
            graphics.drawString(displayTitle, itemX, itemY + rowHeight + 30 + 10, 17);
            //绘制“声音设置”选项
            graphics.drawImage(barImage, itemX, itemY + (rowHeight << 1) + rowGap + 30, 17);
            graphics.drawString("声音", itemX - 20, itemY + (rowHeight << 1) + rowGap + 30 + 10, 17);
            // The icon column follows soundLevel, so the icon changes as soon as OK toggles the
            // sound.
            graphics.drawRegion(soundIcon, soundLevel * 26, 0, 26, 21, 0, itemX + 20, itemY + (rowHeight << 1) + rowGap + 30 + 10, 17);
            //绘制“重置数据”选项
            graphics.drawImage(barImage, itemX, itemY + rowHeight * 3 + (rowGap << 1) + 30, 17);
            graphics.drawString("重置", itemX, itemY + rowHeight * 3 + (rowGap << 1) + 30 + 10, 17);
            //不可用的选项以灰色绘制
            if (GameData.stage != -1) {
                graphics.setColor(0x999999);
                graphics.drawString("搜索", itemX, itemY + 10, 17);
                graphics.drawString(displayTitle, itemX, itemY + rowHeight + 30 + 10, 17);
            }

            // Draws the highlighted bar and yellow text over the row for the current state; states
            // 5 and 6 cover the whole menu instead.
            switch (menuState) {
                case 1: //选择“搜索音乐”选项
                {
                    graphics.drawImage(barHighlightImage, itemX, itemY, 17);
                    graphics.setColor(0xffff00);
                    graphics.drawString("搜索", itemX, itemY + 10, 17);
                }
                break;

                case 2: //选择“选择音乐”选项
                {
                    graphics.drawImage(barHighlightImage, itemX, itemY + rowHeight + 30, 17);
                    graphics.setColor(0xffff00);
                    graphics.drawString(displayTitle, itemX, itemY + rowHeight + 30 + 10, 17);
                    // A left or right press gives both arrow positions the highlight image, so
                    // drawing the plain image over the opposite side leaves only the pressed
                    // direction lit.
                    if (lastKeyCode == -3 || lastKeyCode == '4') //左方向键
                    {
                        graphics.drawRegion(sliderImage, 0, 0, 31, 40, 2, (Layout.screenWidth - sliderWidth) / 2 + sliderWidth + 5, itemY + rowHeight + 30, 17);
                    }
                    if (lastKeyCode == -4 || lastKeyCode == '6') //右方向键
                    {
                        graphics.drawImage(sliderImage, (Layout.screenWidth - sliderWidth) / 2 - 5, itemY + rowHeight + 30, 17);
                    }
                }
                break;

                case 3: //选择“声音选择”选项
                {
                    graphics.drawImage(barHighlightImage, itemX, itemY + (rowHeight << 1) + rowGap + 30, 17);
                    graphics.setColor(0xffff00);
                    graphics.drawString("声音", itemX - 20, itemY + (rowHeight << 1) + rowGap + 30 + 10, 17);
                    graphics.drawRegion(soundIcon, soundLevel * 26, 0, 26, 21, 0, itemX + 20, itemY + (rowHeight << 1) + rowGap + 30 + 10, 17);
                }
                break;

                case 4: //选择“重置数据”选项
                {
                    graphics.drawImage(barHighlightImage, itemX, itemY + rowHeight * 3 + (rowGap << 1) + 30, 17);
                    graphics.setColor(0xffff00);
                    graphics.drawString("重置", itemX, itemY + rowHeight * 3 + (rowGap << 1) + 30 + 10, 17);
                }
                break;

                case 5: //显示重置数据警告
                {
                    // The black fill hides the menu drawn above, so only the warning text shows.
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, Layout.screenWidth, Layout.screenHeight);
                    graphics.setColor(0xffff00);
                    graphics.setFont(Layout.fontDefault);
                    graphics.drawString(Strings.resetWarningMessage, Layout.screenWidth / 2, Layout.screenHeight / 2, 0x11);
                }
                break;

                case 6: //等待重置数据
                {
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, Layout.screenWidth, Layout.screenHeight);
                    graphics.setColor(0xffff00);
                    graphics.setFont(Layout.fontDefault);
                    graphics.drawString(Strings.resetWarningMessage, Layout.screenWidth / 2, Layout.screenHeight / 2 - 20, 0x11);
                    graphics.drawString(Strings.waitMessage, Layout.screenWidth / 2, Layout.screenHeight / 2 + 20, 0x11);
                    // getFrameRate caps tickCounter at 30, so this test cannot be skipped over.
                    // Setting it back to 0 shows the soft key labels again.
                    if (tickCounter == 30) {
                        tickCounter = 0;
                        // After a reset GameData.stage is 0, not -1, so the wait ends on row 3
                        // with the search and select rows greyed out.
                        if (GameData.stage != -1) {
                            menuState = 3;
                        } else {
                            menuState = 1;
                        }
                    }
                }
                break;
            }

            // tickCounter is still 0 in state 5, so the warning screen keeps its OK and Back
            // labels; only the wait in state 6 hides them.
            if (tickCounter > 0) {
                return;
            }
            //绘制选择确定和返回操作
            graphics.setColor(0xffffff);
            // The labels sit at fixed positions, y 290 and x 10 and 185, not derived from Layout.
            graphics.drawString(Strings.okLabel, 10, 290, 20);
            graphics.drawString(Strings.backLabel, 185, 290, 20);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    /**
     * 按键事件处理
     */

    public final void onKey(int keyCode) {
        try {
            // Recorded before any branch so that render and update see the key, even when it
            // changes nothing.
            lastKeyCode = keyCode;
            switch (keyCode) {
                case -5: //确认键
                case '5': //5(确认键)
                {
                    // OK acts by row. In state 5 it falls through to the outer break and does
                    // nothing; only the left soft key confirms the reset.
                    switch (menuState) {
                        case 2: //选择“选择音乐”选项
                        {
                        }
                        return;

                        case 1: //选择“搜索音乐”选项
                        {
                            try {
                                if (MusicStore.open()) {
                                    // Files are listed from this one directory only;
                                    // subdirectories are not searched here.
                                    String fileURL = "E:/"; //扫描该目录下的音乐文件
                                    FileLister files = new FileLister(fileURL); //获取文件个数和文件名
                                    int fileCount = files.getCount();
                                    int newFileCount = 0;
                                    String fileName = "";

                                    for (int i = 0; i < fileCount; i++) {
                              
                                        fileName = files.getName(i);

                                        int fileNameLen = fileName.length();
                                        
                                        // Names of three characters or fewer are skipped, because
                                        // four characters are needed for the suffix below.
                                        if (fileNameLen > 3) {
                                            // The length test above keeps this substring in range.
                                            // Only the last four characters, lowercased, are
                                            // compared, so an entry of Layout.musicExtensions can
                                            // only match if it is four lowercase characters.
                                            String suffix = fileName.substring(fileNameLen - 4, fileNameLen); //获得音乐文件后缀

                                            suffix = suffix.toLowerCase();
                                            for (int j = 0; j < Layout.musicExtensions.length; j++) {
                                                if (suffix.equals(Layout.musicExtensions[j])) {
                                                    // The store is opened and closed for each matching
                                                    // file, and newFileCount counts only the adds that
                                                    // got an open store.
                                                    if (MusicStore.open()) {
                                                        MusicStore.add(fileName); //记录音乐文件名
                                                        MusicStore.close();
                                                        newFileCount++;
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // One "2" is appended per file added, e.g. three new files
                                    // append "222" to GameData.musicMarks.
                                    for (int i = 0; i < newFileCount; i++) {
                                        GameData.musicMarks = GameData.musicMarks + "2";
                                    }
                                }

                                // Runs whether or not the scan ran, so the current musicMarks are
                                // written either way.
                                SettingsStore.open(); //保存音乐标记到存档
                                SettingsStore.writeProfile(0, 0, 0, GameData.musicMarks);
                                SettingsStore.close();

                                // The list is read again so that it holds the new files, and the
                                // selection restarts at the first entry.
                                if (MusicStore.open()) {
                                    musicFiles = MusicStore.readAll();
        							MusicStore.close();
                                }

                                musicCount = musicFiles.length;

                                selectedIndex = 0;
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                        return;

                        case 3: //选择“声音”选项
                        {
                            // Toggles the level: 0 becomes 1, and 1 becomes 2, which wraps to 0.
                            if (++soundLevel > 1) {
                                soundLevel = 0;
                            }
                        }
                        return;

                        case 4: //选择“重置”选项
                        {
                            menuState = 5;
                        }
                        return;

                        default:
                            return;

                        case 5: //警告是否重置
                    }
                }
                break;

                case -6: //左软键(确定)
                {
                    // Confirming the warning resets the data, empties the list read from the
                    // cleared music store and starts the 30-tick wait of state 6.
                    if (menuState == 5) { //重置警告确认
                        resetGameData(); //重置游戏数据
                        musicFiles = new String[0];
                        musicCount = 0;
                        menuState = 6;
                        return;
                    }

                    // Only state 6 can still be here, since state 5 returned above; the left soft
                    // key does nothing during the wait.
                    if (menuState == 5 || menuState == 6) {
                        return;
                    }
                    // Saves the highlighted music name and index; with an empty list the name
                    // becomes "" and the saved index is left as it was.
                    if (musicFiles.length > 0) {
                        GameData.musicName = musicFiles[selectedIndex]; //保存选择的音乐
                        GameData.selectedMusicIndex = selectedIndex;
                    } else {
                        GameData.musicName = "";
                    }

                    savedSoundSetting = soundLevel; //保存声音设置

                    if (SettingsStore.open()) { //保存声音设置到存档
                        SettingsStore.writeFlag((byte) savedSoundSetting);
                        SettingsStore.close();
                    }

                    // The choices take effect only on this path, after the music name and the
                    // sound level have been stored.
                    GameCanvas.setScreen(new MainMenuScreen());
                }
                return;

                // Left does something only on row 2. On every other row it reaches the case-3
                // label or no label at all, falls out of the inner switch and returns.
                case -3: //左方向键
                case '4':
                {
                    switch (menuState) {
                        case 1: //选择“搜索音乐”选项
                        {
                        }
                        return;

                        case 2: //选择“选择音乐”选项
                        {
                            sliderCurrentImage = sliderHighlightImage;
                            // Steps back and wraps, e.g. index 0 with three files becomes 2.
                            if (--selectedIndex < 0) {
                                selectedIndex = musicCount - 1;
                            }
                            return;
                        }

                        case 3: //选择“声音”选项
                    }
                }
                return;

                case -4: //右方向键(后一项)
                case '6':
                {
                    switch (menuState) {
                        case 1: //选择“搜索音乐”选项
                        {
                        }
                        return;

                        case 2: //选择“选择音乐”选项
                        {
                            sliderCurrentImage = sliderHighlightImage;
                            // Steps forward and wraps, e.g. index 2 with three files becomes 0.
                            if (++selectedIndex > musicCount - 1) {
                                selectedIndex = 0;
                            }
                        }
                        return;

                        case 3: //选择“声音”选项
                        {
                            return;
                        }

                        default:
                            return;
                    }
                }

                case -1: //上方向键(前一项)
                case '2':
                {
                    // The warning and the wait keep their state.
                    if (menuState == 5 || menuState == 6) {
                        return;
                    }
                    // While a stage is set, the moves from 3 and from 4 give 2 and 3, so up
                    // toggles between rows 3 and 4. Otherwise row 1 wraps to row 4.
                    menuState--;
                    if (GameData.stage != -1) {
                        if (menuState == 1 || menuState == 2) {
                            menuState = 4;
                        }
                        if (menuState < 3) {
                            menuState = 4;
                        }
                    } else if (menuState < 1) {
                        menuState = 4;
                    }
                }
                return;

                case -2: //下方向键(后一项)
                case '8':
                {
                    if (menuState == 5 || menuState == 6) {
                        return;
                    }
                    // While a stage is set, 4 goes to 5 and is sent back to 3, so down also
                    // toggles between rows 3 and 4. Otherwise row 4 wraps to row 1.
                    menuState++;
                    if (GameData.stage != -1) {
                        if (menuState == 1 || menuState == 2) {
                            menuState = 3;
                        }
                        if (menuState > 4) {
                            menuState = 3;
                        }
                    } else if (menuState > 4) {
                        menuState = 1;
                    }
                }
                return;

                case -7: //右软键(返回)
                {
                    // From the warning, Back returns to row 4 without resetting. From any normal
                    // row it leaves for the main menu without saving the music or the sound level.
                    if (menuState == 5) {
                        menuState = 4;
                        return;
                    }
                    if (menuState == 5 || menuState == 6) {
                        return;
                    }
                    GameCanvas.setScreen(new MainMenuScreen());
                }
                return;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    /**
     * 按键释放检测
     */

    public final void update() {
        // Only after a left or right press on row 2, this puts the plain slider image back, so the
        // highlight lasts until update next runs. lastKeyCode keeps its value until the next key,
        // so this repeats each time update runs.
        try {
            switch (lastKeyCode) {
                case -3: //左方向键
                case '4':
                case -4: //右方向键
                case '6':
                {
                    if (menuState == 2) {
                        sliderCurrentImage = sliderImage;
                    }
                }
                return;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns the game to stage 0, zeroes and saves the counters, reloads the default character
     * parts, clears the music list and refills the ranking with ten "AAA" entries scoring 0.
     */
    private static void resetGameData() {
        // The stage is set to 0 and saved before the counters and the character are reset, so the
        // menu sees a set stage after a reset.
        try {
            GameData.stage = 0;
            if (SettingsStore.open()) {
                SettingsStore.writeStage(GameData.stage);
                SettingsStore.close();
            }

            for (int i = 0; i < GameData.counters.length; i++) {
                GameData.counters[i] = 0;
            }

            // The loop leaves out the last entry of parts, and index 5 is loaded and then set back
            // to null.
            for (int i = 0; i < GameData.character.parts.length - 1; i++) {
                GameData.character.parts[i] = AssetLoader.load(GameData.defaultParts[i][0]);
                if (i == 5) {
                    GameData.character.parts[i] = null;
                }
            }

            if (SettingsStore.open()) {
                SettingsStore.writeCounters(GameData.counters);
                SettingsStore.close();
            }

            GameData.character.refresh();
            MusicStore.clear();
            // Writes ranks 1 to 10. close is called even when open failed.
            if (HighScoreStore.open()) {
                for (int j = 0; j < 10; j++) {
                    HighScoreStore.writeScore(j + 1, "AAA", 0);
                }
            }
            HighScoreStore.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    /**
     * 动画帧更新数据
     */

    public final int getFrameRate() {
        // Counts only during the wait, so a value of 30 marks 30 calls in state 6; it returns 30
        // in every state.
        if (menuState == 6) {
            tickCounter++;
            if (tickCounter > 30) {
                tickCounter = 30;
            }
        }

        return 30;
    }
}
