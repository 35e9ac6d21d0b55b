/*
 * Boot screen that builds the game's shared objects in order while keeping something on screen.
 * paint draws the logo while logoImage is set, and afterwards the offscreen backBuffer with the
 * version caption. onShow first creates CardGameScreen and its 128x160 offscreen image, because
 * the later steps draw into that image. It then creates the other screens and the message queue,
 * loads images and settings, and sets ready. Next it loops until a key sets finished, and its
 * finally block switches to menuScreen3 even after an exception.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// =============================================================================
// SplashScreen
// =============================================================================

/**
 * 启动画面。
 * <p>
 * 在游戏启动时显示 Logo 图片，并完成游戏资源的加载与初始化，
 * 加载完成后等待按键，再切换到菜单界面。
 * </p>
 * <p>
 * 加载流程：
 * <ol>
 *   <li>创建版本字符串</li>
 *   <li>创建离屏画布</li>
 *   <li>加载并显示 Logo 图像</li>
 *   <li>在离屏画布上绘制背景图片与底部黑条</li>
 *   <li>创建各界面实例与消息队列</li>
 *   <li>触发 loadImages</li>
 *   <li>加载设置，置就绪标志</li>
 *   <li>循环等待直到 finished = true</li>
 *   <li>切换到 menuScreen3</li>
 * </ol>
 * </p>
 * <p>
 * 生命周期：
 * <ul>
 *   <li>{@link #onShow()}：完成全部初始化，然后等待用户输入</li>
 *   <li>{@link #paint(Graphics)}：渲染 Logo，就绪后闪烁提示按键文字</li>
 *   <li>{@link #onKey(int)}：标记 finished，退出等待循环</li>
 * </ul>
 * </p>
 */
final class SplashScreen extends BaseScreen {

	/** 离屏 Graphics 复合上下文 */
    Graphics screenGraphics;

    /** 后台缓冲图像 */
    Image backBuffer;

    /** Logo 与背景图片资源 */
    Image logoImage;
    Image bannerImage;

    /** Logo 居中绘制位置 */
    int logoY;
    int logoX;

    /** 资源是否已全部渲染就绪 */
    boolean ready = false;

    /** 用户是否已按键退出等待 */
    boolean finished = false;

    /** 就绪后的闪烁计数帧（控制提示文字闪烁） */
    int frame = 0;

    // ==================== 生命周期 ====================

    /**
     * 完成启动初始化：
     * <ol>
     *   <li>构造版本字符串</li>
     *   <li>初始化离屏画布</li>
     *   <li>加载并显示 Logo</li>
     *   <li>绘制背景图片</li>
     *   <li>创建各界面实例</li>
     *   <li>触发资源加载（loadImages）</li>
     *   <li>渲染就绪</li>
     *   <li>循环运行直到 finished = true</li>
     *   <li>无论成功与否，最后切换到 menuScreen3</li>
     * </ol>
     */
    final void onShow() {
        // Any exception returns early, but the finally block still clears to grey and opens
        // menuScreen3.
        try {
        // 构建应用版本显示字符串
        GameCanvasScreen.instance2.caption =
               		StringTable.getString(0x32) +
                        GameCanvasScreen.instance.midlet
                               .getAppProperty("MIDlet-Version");

        // 创建主应用实例
        GameCanvasScreen.instance2.cardScreen = new CardGameScreen();

        // 初始化离屏画布
        CardGameScreen.instance.snapshotImage =
                Image.createImage(128, 160);
        CardGameScreen.instance.canvasGraphics = CardGameScreen.instance.snapshotImage.getGraphics();
        CardGameScreen.instance.spareImage =
                Image.createImage("/075.png");
        // These fields point at CardGameScreen's offscreen image and its graphics, so the drawing
        // below lands in the image that paint shows later.
        screenGraphics = CardGameScreen.instance.canvasGraphics;
        backBuffer = CardGameScreen.instance.snapshotImage;

        // 加载并显示 Logo，随后释放
        logoImage = Image.createImage("/logo.png");

        // Centres the logo; for example, a 100 px tall logo gets logoY = (160 - 100) >> 1 = 30.
        logoY = (160 - logoImage.getHeight()) >> 1;
        logoX = (128 - logoImage.getWidth()) >> 1;
        // paint keeps showing the logo through this call because logoImage is still non-null.
        GameCanvasScreen.instance.clearFrame(1500,
                0xFFFFFF);

        // Clearing logoImage switches paint to the back buffer and lets the image be collected.
        logoImage = null;
        System.gc();

        // 绘制背景图片与底部黑条

        bannerImage = Image.createImage("/061.png");        
        screenGraphics.drawImage(bannerImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        
        screenGraphics.setColor(0x000000);
        // A 7 px black strip along the bottom holds the spare image, centred and placed 6 px above
        // the bottom edge.
        screenGraphics.fillRect(0, GameView.screenHeight - 7, GameView.screenWidth, 7);
        
        screenGraphics.drawImage(CardGameScreen.instance.spareImage, GameView.screenWidth >> 1, GameView.screenHeight - 6,Graphics.HCENTER | Graphics.TOP);
        
        bannerImage = null;
        System.gc();

        GameCanvasScreen.instance.clearToSync(0x000000);
        GameCanvasScreen.instance.repaintSync();

        // MenuScreen3's constructor reads instance2.menuItems, so that array must already exist
        // when this line runs.
        GameCanvasScreen.instance2.menuScreen3 = new MenuScreen3();
        GameCanvasScreen.instance2.gameMenu = new GameMenuScreen();
        GameCanvasScreen.instance2.menuScreen2 = new MenuScreen2();
        GameCanvasScreen.instance2.optionScreen = new OptionScreen();
        GameCanvasScreen.instance.repaintSync();
        GameCanvasScreen.instance2.messageScreen = new MessageScreen();
        GameCanvasScreen.instance2.messageQueue = new MessageQueue();
        GameCanvasScreen.instance.repaintSync();

        // 加载游戏图片
        GameCanvasScreen.instance2.cardScreen
                .loadImages();

        System.gc();

        // 加载设置并置就绪标志
        Settings.load();
        // Keys count only from here on, because onKey ignores presses while ready is false.
        ready = true;
        
        GameCanvasScreen.instance2.playSound(0);
        
        // 等待用户请求退出 splash
        while (!finished) {
            // frame cycles through 0..14, one step per pass with limitFrame(100). paint shows the
            // prompt for frames 6..14, which is 9 of every 15, so the prompt blinks.
            frame = (frame + 1) % 15;
            GameCanvasScreen.instance.limitFrame(100);
            // processKeys delivers presses to onKey, which sets finished and ends the loop.
            GameCanvasScreen.instance.processKeys();
        }
        }
        
        catch (Exception e) {
			return;
		}
        finally{
            GameCanvasScreen.instance
            .clearToSync(0x999999);
            GameCanvasScreen.instance.setScene(GameCanvasScreen.instance2.menuScreen3);
		}
    }
    
    // ==================== 输入处理 ====================

    /**
     * 处理按键事件。
     * <p>
     * 只有在就绪后（ready 为 true）才会响应按键，
     * 将 finished 置位以退出等待循环。
     * </p>
     *
     * @param key 按键码
     */
    final void onKey(int key) {
        if (ready) {
            finished = true;
        }
    }

    /**
     * 渲染 Logo 和提示。
     */
    final void paint(Graphics g) {
    	if(logoImage!=null){
    	g.setColor(0xFFFFFF);
        g.fillRect(0, 0, (GameView.screenWidth),
        		(GameView.screenHeight));
    	g.drawImage(logoImage, logoX, logoY, Graphics.LEFT+Graphics.TOP);
    	}
    	else
    		if(backBuffer!=null){
    	g.drawImage(backBuffer, 0, 0, Graphics.LEFT+Graphics.TOP); 	
    	// The caption is drawn at x=127, y=1, in the top-right corner.
    	GameCanvasScreen.instance2.bigFontW.drawString(g,GameCanvasScreen.instance2.caption, 127, 1, 1, 0, 2);
    	
        // 按闪烁计数显示提示文字
        if(this.frame >5 ){
            GameCanvasScreen.instance2.bigFontW.drawString(g,GameCanvasScreen.instance2.secondLabel,
                    (GameView.screenWidth) >> 1 ,
                    117,
                    1, 0, 1);
        }
    }
}
}
