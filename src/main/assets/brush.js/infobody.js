/* Article body: a divider line between the title block and the text. */
(function () {
    var text = document.getElementById("text");
    if (!text) { return; }
    var line = document.createElement("img");
    line.src = "file:///android_asset/images/line.png";
    line.className = "divider";
    text.parentNode.insertBefore(line, text);
})();
