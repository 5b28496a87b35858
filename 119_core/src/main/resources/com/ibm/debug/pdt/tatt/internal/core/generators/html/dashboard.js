/* Script of the test analysis report and dashboard: tabs, accordion, progress bars and tips */
$(function() {
	$("#tabs").tabs();
	$("#accordion").accordion({ heightStyle: "content" });
	// each bar carries its percent and whether it passes
	$("#progressbar, .ui-progressbar2").each(function() {
		var bar = $(this);
		bar.progressbar({ value: parseInt(bar.attr("percent"), 10) });
		bar.find(".ui-progressbar-value").css("background", bar.attr("pass") == "true" ? "#8c8" : "#e88");
	});
	$("#progressbarlabel").text($("#progressbar").attr("percent") + "%");
	// the tip of fileNotHitText is fileNotHitTip, and so on
	$("#fileNotHitText, #functionNotHitText").tooltip({
		content: function() { return $("#" + this.id.replace("Text", "Tip")).html(); }
	});
});
