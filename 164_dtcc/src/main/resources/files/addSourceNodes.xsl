<?xml version="1.0" encoding="UTF-8"?>
<!-- A copy of the document with a SOURCE element holding the parameter source added to the compilation unit whose ID is the parameter id. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" indent="no"/>
	<xsl:param name="id"/>
	<xsl:param name="source"/>
	<xsl:template match="COMPILATIONUNIT[normalize-space(ID) = $id]">
		<xsl:copy>
			<xsl:apply-templates select="@*|node()[not(self::SOURCE)]"/>
			<SOURCE><xsl:value-of select="$source"/></SOURCE>
		</xsl:copy>
	</xsl:template>
	<xsl:template match="@*|node()">
		<xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
	</xsl:template>
</xsl:stylesheet>
