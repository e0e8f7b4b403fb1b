/*
 * Public static fields hold the texts that screens read directly: stage titles, button labels,
 * hints, titles, the disclaimer and the path of a menu text image. DanceMenuScreen, for one, draws
 * okLabel, backLabel, resetWarningMessage and waitMessage. init assigns every field, some to the
 * value it already had, so calling it again sets the same values.
 */
package bravadex;

/**
 * Shared UI text. The initial values are placeholders that init replaces, so screens that
 * draw these texts need it to have run first.
 */
public final class Strings 
{
	/**
	 * The six stage titles are empty until init runs.
	 */
	public static String stage1Title = "";//游戏关卡1标题
	public static String stage2Title = "";//游戏关卡2标题
	public static String stage3Title = "";//游戏关卡3标题
	public static String stage4Title = "";//游戏关卡4标题
	public static String stage5Title = "";//游戏关卡5标题
	public static String stage6Title = "";//游戏关卡6标题
	/**
	 * Before init, the reset warning and the wait screen in the settings menu show these short
	 * texts.
	 */
	public static String waitMessage = "请稍候";//等待消息
	public static String resetWarningMessage = "警告";//重置警告消息
	public static String tapLetterHint = "点击字母";//输入提示
	public static String emptyText = "";//空文字
	public static String danceKingTitle = "舞蹈之王";//舞蹈之王
	public static String prettyGirlTitle = "小美女";//小美女
	public static String popularTitle = "人见人爱";//人见人爱
	public static String backLabel = "返回";
	public static String danceHallLabel = "舞厅";
	public static String beachLabel = "海滩";
	public static String streetLabel = "街头";
	public static String okLabel = "确定";
	public static String confirmLabel = "确认";
	public static String rankingLabel = "排行榜";
	public static String exitLabel = "退出";
	public static String expressionLabel = "表情";
	public static String hairstyleLabel = "发型";
	public static String topLabel = "上衣";
	public static String pantsLabel = "裤子";
	public static String shoesLabel = "鞋子";
	public static String outfitLabel = "套装";
	public static String switchLabel = "切换";
	public static String pressAnyKeyStartHint = "按任意键开始";//开始提示
	public static String musicLabel = "音乐";
	/**
	 * A resource path used to load an image, not display text.
	 */
	public static String menuTextImagePath = "/menuText_chs.png";//文字图片路径
	public static String disclaimerTitle = "声明";//声明标题
	public static String disclaimerBody = "文字文字文字文字";//声明内容
	/**
	 * Until init runs, both labels show the same text as the starting disclaimerTitle.
	 */
	public static String helpLabel = "声明";
	public static String aboutLabel = "声明";

    public static void init()
    {            
        // Only this method gives the stage titles any text.
        stage1Title = "第一关  街头卖艺";
        
        stage2Title = "第二关  初露头角";
        
        stage3Title = "第三关  海滩大赛";
        
        stage4Title = "第四关  成名之路";
        
        stage5Title = "第五关  签约舞者";
        
        stage6Title = "第六关  天皇巨星";
        
        waitMessage = "请稍候……";
        
        resetWarningMessage = "确定要重置游戏数据吗？";
        
        tapLetterHint = "点击字母";
        
        emptyText = "";
        
        danceKingTitle = "舞蹈之王";
        
        prettyGirlTitle = "小美女";
        
        popularTitle = "人见人爱";
        
        backLabel = "返回";
        
        danceHallLabel = "舞厅";
        
        beachLabel = "海滩";
        
        streetLabel = "街头";
        
        okLabel = "确定";
        
        confirmLabel = "确认";
        
        rankingLabel = "排行榜";
        
        exitLabel = "退出";
        
        expressionLabel = "表情";
        
        hairstyleLabel = "发型";
        
        topLabel = "上衣";
        
        pantsLabel = "裤子";
        
        shoesLabel = "鞋子";
        
        outfitLabel = "套装";
        
        switchLabel = "切换";
        
        pressAnyKeyStartHint = "按任意键开始";
        
        musicLabel = "音乐";
        
        menuTextImagePath = "/menuText_chs.png";
		
		disclaimerTitle = "免责声明";
		
		// The body is joined from four literals, with "\n" line breaks and bullet marks between
		// its paragraphs.
		disclaimerBody = "\n•  您将使用的第三方应用程序并非由诺基亚拥有或开发。" +
				"诺基亚不承担应用程序任何方面的任何责任，包括但并不限于其性能、知识产权或支持。" +
				"欲了解详情，请参看相应的附加应用指南。（你可以在诺基亚官方网站 www.nokia.com.cn 上下载相应的附加应用指南文档。）\n\n" +
				"•  通过点击页面下方的“确认”，您承认您已阅读、理解以上条款和（相应的附加应用指南）中的条款，并且您已同意受其约束。\n\n ";
	
    	helpLabel = "帮助";
		
		aboutLabel = "关于";
    }
}
